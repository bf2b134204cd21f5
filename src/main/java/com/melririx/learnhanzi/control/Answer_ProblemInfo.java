/*
 * Shows one problem from a list at a time, with its 1-based number, and lets the user step back
 * and forth with two image buttons. setProblemData resets the position to the first problem. The
 * buttons, setSelectedIndex and setProblemData all change selectedIndex and then call loadProblem.
 * loadProblem redraws the text, shows or hides the buttons at the ends of the list, and then
 * reports the new position to the optional listener. The text comes from ProblemUtil, which takes
 * both the group info and the current problem, so setProblemData sets the two together.
 */
package com.melririx.learnhanzi.control;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melririx.learnhanzi.R;
import com.melririx.learnhanzi.model.Problem;
import com.melririx.learnhanzi.model.ProblemGroupInfo;
import com.melririx.learnhanzi.utils.ProblemUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.List;

/**
 * 答题习题信息的控件
 */
public class Answer_ProblemInfo extends LinearLayout{

    /**当前题目的显示文本控件**/
    @ViewInject(R.id.answer_info_textView)
    private TextView answer_info_textView;

    /**当前题目的索引信息**/
    @ViewInject(R.id.answer_info_indexTextView)
    private TextView answer_info_indexTextView;

    /**下一题按钮**/
    @ViewInject(R.id.answer_info_nextImageButton)
    private ImageButton answer_info_nextImageButton;

    /**上一题按钮**/
    @ViewInject(R.id.answer_info_preImageButton)
    private ImageButton answer_info_preImageButton;

    /**习题题目数据**/
    private List<Problem> problemList;

    /**习题组信息**/
    private ProblemGroupInfo problemGroupInfo;

    /**习题编号改变监听器**/
    private AdapterView.OnItemSelectedListener onItemSelectedListener;

    /**选中的习题的编号**/
    private int selectedIndex = 0;

    /**
     * public 构造函数
     * @param context
     * @param attrs
     */
    public Answer_ProblemInfo(Context context, AttributeSet attrs){
        super(context, attrs);
        // Inflated without a parent and then added with explicit params, so the child fills the
        // width and wraps its height.
        View view = inflate(context, R.layout.view_answer_probleminfo, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(view, layoutParams);
        setGravity(Gravity.CENTER_VERTICAL);
        // Fills the @ViewInject fields and binds the @OnClick methods from the inflated view; it
        // must run after inflation, and until it has run the view fields are null.
        ViewUtils.inject(this, view);
    }

    /**
     * private 点击当前习题的下一题处理函数
     */
    @OnClick(R.id.answer_info_nextImageButton)
    private void answer_info_nextImageButtonClickListener(View view){
        // There is no bound check here: loadProblem hides this button on the last problem, and
        // that is what keeps the index from passing the end.
        selectedIndex++;
        loadProblem();
    }

    /**
     * private 点击当前习题的上一题处理函数
     */
    @OnClick(R.id.answer_info_preImageButton)
    private void answer_info_preImageButtonClickListener(View view){
        selectedIndex--;
        loadProblem();
    }

    /**
     * private 设置题目文字
     */
    private void loadProblem(){
        if(problemList == null || problemList.isEmpty()){
            answer_info_nextImageButton.setVisibility(View.INVISIBLE);
            answer_info_preImageButton.setVisibility(View.INVISIBLE);
            answer_info_textView.setText("");
            answer_info_indexTextView.setText("");
        }
        else{
            // Example with three problems: index 0 hides only the previous button, index 1 shows
            // both, and index 2 hides only the next button; with a single problem both checks
            // match and both buttons are hidden.
            if(selectedIndex == 0){
                answer_info_preImageButton.setVisibility(View.INVISIBLE);
            }
            else{
                answer_info_preImageButton.setVisibility(View.VISIBLE);
            }
            if(selectedIndex == problemList.size() - 1){
                answer_info_nextImageButton.setVisibility(View.INVISIBLE);
            }
            else{
                answer_info_nextImageButton.setVisibility(View.VISIBLE);
            }
            answer_info_indexTextView.setText(String.format("%d.", selectedIndex + 1));
            // Precondition: selectedIndex must lie within the list, since get throws
            // IndexOutOfBoundsException otherwise; setSelectedIndex passes its argument through
            // unchecked.
            answer_info_textView.setText(ProblemUtil.getProblemText(problemGroupInfo, problemList.get(selectedIndex)));
        }
        // The listener fires on every load, even for an empty list, with no parent or view, the
        // index as position and -1 as id.
        if(onItemSelectedListener != null){
            onItemSelectedListener.onItemSelected(null, null, selectedIndex, -1);
        }
    }

    /**
     * public 设置习题数据数组和习题组信息
     * @param problems  习题数据数组
     * @param problemGroupInfo  习题组信息
     */
    public void setProblemData(List<Problem> problems, ProblemGroupInfo problemGroupInfo){
        this.problemList = problems;
        this.problemGroupInfo = problemGroupInfo;
        this.selectedIndex = 0;
        loadProblem();
    }

    /**
     * public 获取当前习题选取监听器
     * @return  当前习题选取监听器
     */
    public AdapterView.OnItemSelectedListener getOnItemSelectedListener(){
        return onItemSelectedListener;
    }

    /**
     * public 设置当前习题选取监听器
     * @param onItemSelectedListener  当前习题选取监听器
     */
    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener onItemSelectedListener){
        this.onItemSelectedListener = onItemSelectedListener;
    }

    /**
     * @return 选取的习题编号
     */
    public int getSelectedIndex(){
        return selectedIndex;
    }

    /**
     * public 设置选中的习题编号
     * @param selectedIndex   选中的习题编号
     */
    public void setSelectedIndex(int selectedIndex){
        this.selectedIndex = selectedIndex;
        loadProblem();
    }
}
