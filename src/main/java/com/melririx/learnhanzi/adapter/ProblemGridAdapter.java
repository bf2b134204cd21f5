/*
 * Renders one problem group as a grid of answer rows and writes the learner's typed answers
 * straight back to the database. setProblemInfo picks the row layout from the group's problem type
 * and must run before any getView call, since getView reads both problemInfo and itemViewID. San
 * and Wu rows get a fresh view and a dedicated holder on every call. All other types reuse
 * convertView through ViewHolder, which fills the prompt text per type and, when showAnswer is on,
 * shows the correct answer under wrong or empty replies. Each editable holder keeps the bound
 * Problem and a TextWatcher that copies the inputs into its detail-answer fields and updates only
 * those columns through the default DbUtils.
 */
package com.melririx.learnhanzi.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.melririx.learnhanzi.R;
import com.melririx.learnhanzi.model.Problem;
import com.melririx.learnhanzi.model.ProblemGroupInfo;
import com.melririx.learnhanzi.model.ProblemType;
import com.melririx.learnhanzi.utils.PotSpanUtil;
import com.melririx.learnhanzi.utils.StringUtil;
import com.melririx.learnhanzi.utils.UnitConvert;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class ProblemGridAdapter extends HZ_BaseAdapter {
    List<Problem> problemList;
    ProblemGroupInfo problemInfo;
    /**
     * Layout resource chosen by setProblemInfo; it stays 0 until that method runs.
     */
    int itemViewID;
    /**
     * When true, answer inputs are disabled; it is read when a row is bound, so a change shows
     * only on rows bound afterwards.
     */
    Boolean readOnly = false;
    /**
     * When true, rows of the shared layout show "正确答案：" and the expected text under a wrong or
     * empty reply.
     */
    Boolean showAnswer = false;

    public ProblemGridAdapter(Context context) {
        super(context);
    }

    public void setReadOnly(Boolean readOnly) {
        this.readOnly = readOnly;
    }

    public void setShowAnswer(Boolean showAnswer) {
        this.showAnswer = showAnswer;
    }

    public void setProblemInfo(ProblemGroupInfo problemInfo) {
        this.problemInfo = problemInfo;
        // Any type other than San and Wu falls to the shared layout, which holds the two prompt
        // TextViews and two inputs used by ViewHolder.
        switch (problemInfo.getProblemType()) {
            case San:
                itemViewID = R.layout.item_problemlist_grid_item3;
                break;
            case Wu:
                itemViewID = R.layout.item_problemlist_grid_item5;
                break;

            default:
                itemViewID = R.layout.item_problemlist_grid_item;
                break;
        }
    }

    public List<Problem> getProblemList() {
        return problemList;
    }

    public void setProblemList(List<Problem> problemList) {
        this.problemList = problemList;
    }

    public int getCount() {
        // A null list counts as empty, so the adapter can be attached before setProblemList.
        return problemList != null ? problemList.size() : 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // position must lie within problemList; getCount keeps the grid from asking past its size.
        final Problem problem = problemList.get(position);
        if (problemInfo.getProblemType() == ProblemType.San) {
            // convertView is not reused here: each call inflates a new layout, and ViewHolder3
            // adds one input row per spell piece to it.
            convertView = layoutInflater.inflate(itemViewID, null);
            ViewHolder3 viewHolder = new ViewHolder3(convertView, problem);

            // These logs only report sizes; a view just inflated and not yet laid out reports 0
            // for both.
            LogUtils.d(String.format("container width:%d,height:%d,position:%d",
                    viewHolder.item_problem3Container.getMeasuredWidth(),
                    viewHolder.item_problem3Container.getMeasuredHeight(),
                    position));
            LogUtils.d(String.format("width:%d,height:%d,position:%d",
                    convertView.getMeasuredWidth(),
                    convertView.getMeasuredHeight(),
                    position));
        } else if (problemInfo.getProblemType() == ProblemType.Wu) {
            convertView = layoutInflater.inflate(itemViewID, null);
            // The holder is not kept; building it fills the disabled fields once.
            new ViewHolder5(convertView, problem);
        } else {
            ViewHolder viewHolder;
            // Recycled views carry their ViewHolder as a tag, set in its constructor.
            if (convertView == null) {
                convertView = layoutInflater.inflate(itemViewID, null);
                viewHolder = new ViewHolder(convertView);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Set before the watchers are re-attached, so later edits save into the problem now
            // shown, not the one this view held before.
            viewHolder.setCurrentProblem(problem);

            String phraseString = problem.getPhrase();
            String wordString = problem.getWord();
            String similarString = problem.getSimilarWord();
            String spellString = problem.getSpell();
            String problemTextString = "";
            String preString;
            String endString;
            int index, lastindex;

            // Cleared first because a recycled view may still show text from the previous problem;
            // Yi leaves the second line empty.
            viewHolder.item_problemtypeTextView.setText("");
            viewHolder.item_problemtypeTextView2.setText("");
            viewHolder.item_problemtype1_answerEditText2.setVisibility(View.GONE);
            // The watcher is off while the stored answers are shown, so binding saves nothing.
            viewHolder.item_problemtype1_answerEditText.removeTextChangedListener(viewHolder.textWatcher);
            viewHolder.item_problemtype1_answerEditText2.removeTextChangedListener(viewHolder.textWatcher);
            viewHolder.item_problemtype1_answerEditText.setText(problem.getDetailAnswer());
            viewHolder.item_problemtype1_answerEditText2.setText(problem.getDetailAnswer2());
            // Re-attached only after both texts are set, so typing from here on saves both fields.
            viewHolder.item_problemtype1_answerEditText.addTextChangedListener(viewHolder.textWatcher);
            viewHolder.item_problemtype1_answerEditText2.addTextChangedListener(viewHolder.textWatcher);

            switch (problemInfo.getProblemType()) {
                case Yi:
                    viewHolder.item_problemtypeTextView
                            .setText(PotSpanUtil.potSpanUtil(phraseString, wordString));
                    break;
                case Er:
                    // Er replaces every occurrence of the word with its spell, e.g. phrase "ABA",
                    // word "A" and spell "x" give "xBx".
                    problemTextString = phraseString.replace(wordString, spellString);
                    viewHolder.item_problemtypeTextView.setText(problemTextString);
                    break;
                case San:
                    break;
                case Si:
                    // Si needs the word inside the phrase, otherwise index is -1 and substring
                    // throws. With phrase "ABC", word "B" and similar "D", the first line is
                    // "(B,D)A" and the second "C", skipping exactly one character at index.
                    index = phraseString.indexOf(wordString);
                    preString = String.format("(%s,%s)%s", wordString, similarString,
                            phraseString.substring(0, index));
                    endString = phraseString.substring(index + 1);
                    viewHolder.item_problemtypeTextView.setText(preString);
                    viewHolder.item_problemtypeTextView2.setText(endString);
                    break;
                case Wu:
                    break;
                case Liu:
                    StringUtil.countStr(phraseString, wordString);
                    // Liu shows the text before the first occurrence of the word and after the
                    // last one, skipping one character there. For phrase "ABCB" and word "B",
                    // index 1 and lastindex 3 give "A" and "".
                    index = phraseString.indexOf(wordString);
                    lastindex = phraseString.lastIndexOf(wordString);
                    preString = phraseString.substring(0, index);
                    endString = phraseString.substring(lastindex + 1, phraseString.length());
                    viewHolder.item_problemtypeTextView.setText(preString);
                    viewHolder.item_problemtypeTextView2.setText(endString);
                    break;
                default:
                    break;
            }

            // readOnly disables both inputs and false enables them again, so a recycled view never
            // keeps the previous row's state.
            if (readOnly) {
                viewHolder.item_problemtype1_answerEditText.setEnabled(false);
            } else {
                viewHolder.item_problemtype1_answerEditText.setEnabled(true);
            }

            if (readOnly) {
                viewHolder.item_problemtype1_answerEditText2.setEnabled(false);
            } else {
                viewHolder.item_problemtype1_answerEditText2.setEnabled(true);
            }

            if (showAnswer) {
                switch (problemInfo.getProblemType()) {
                    // These three types are checked against the word itself, all others against
                    // the answer. Both sides are trimmed, and a null reply always counts as wrong.
                    case Er:
                    case Si:
                    case Liu:
                        if (problem.getDetailAnswer() == null
                                || !problem.getWord().trim().equals(problem.getDetailAnswer().trim())) {
                            viewHolder.item_answerResultTextView.setText("正确答案："
                                    + problem.getWord());
                            viewHolder.item_answerResultTextView.setVisibility(View.VISIBLE);
                        } else {
                            viewHolder.item_answerResultTextView.setVisibility(View.GONE);
                        }
                        break;

                    default:
                        if (problem.getDetailAnswer() == null
                                || !problem.getAnswer().trim().equals(problem.getDetailAnswer().trim())) {
                            viewHolder.item_answerResultTextView.setText("正确答案："
                                    + problem.getAnswer());
                            viewHolder.item_answerResultTextView.setVisibility(View.VISIBLE);
                        } else {
                            viewHolder.item_answerResultTextView.setVisibility(View.GONE);
                        }
                        break;
                }
            }
        }
        return convertView;
    }

    /**
     * Holder for San rows: one numbered label and input per comma-separated piece of the spell,
     * all saved together into detailAnswer.
     */
    class ViewHolder3 {
        @ViewInject(R.id.item_answerResultTextView)
        private TextView item_answerResultTextView;
        @ViewInject(R.id.item_problem3Container)
        private LinearLayout item_problem3Container;
        @ViewInject(R.id.item_problem3wordTextView)
        private TextView item_problem3wordTextView;
        /**
         * Inputs in row order; textWatcher walks this list to rebuild the saved answer.
         */
        List<EditText> editTexts = new ArrayList<EditText>();
        /**
         * 填充内容
         */
        final static int matchParent = ViewGroup.LayoutParams.MATCH_PARENT;
        /**
         * 包裹内容
         */
        final static int wrapContent = ViewGroup.LayoutParams.WRAP_CONTENT;
        Problem currentProblem = null;

        @SuppressWarnings("deprecation")
        public ViewHolder3(View convView, Problem problem) {
            ViewUtils.inject(this, convView);
            currentProblem = problem;
            if (showAnswer && !problem.getAnswer().equals(problem.getDetailAnswer())) {
                item_answerResultTextView.setText("正确答案：" + problem.getAnswer());
                item_answerResultTextView.setVisibility(View.GONE);
            }
            item_problem3wordTextView.setText(problem.getWord());

            // A spell of "a,b" makes two rows labeled "(1).a" and "(2).b".
            String[] spellStrings = problem.getSpell().split(",");
            String[] answerStrings = null;
            if (problem.getDetailAnswer() != null) {
                // String.split drops trailing empty pieces, so a saved "x,," yields just ["x"];
                // the length check below leaves the later inputs empty.
                answerStrings = problem.getDetailAnswer().split(",");
            }
            for (int i = 0; i < spellStrings.length; i++) {

                LinearLayout linearLayout = new LinearLayout(context);
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                LayoutParams linearLayoutParams = new LayoutParams(
                        matchParent, wrapContent);

                TextView textView = new TextView(context);
                textView.setText(String.format("(%d).%s", i + 1, spellStrings[i]));
                LayoutParams textViewLayoutParams = new LayoutParams(
                        wrapContent, wrapContent);
                linearLayout.addView(textView, textViewLayoutParams);

                EditText editText = new EditText(context);
                editTexts.add(editText);
                // Read-only is applied once at construction, which is enough because the holder is
                // rebuilt on each bind.
                editText.setEnabled(!readOnly);
                editText.setTextAppearance(context, R.style.AnswerInputTextStyle);
                editText.setMaxLines(1);
                editText.setSingleLine(true);
                editText.setBackgroundDrawable(null);
                // The bottom drawable gets explicit bounds from its minimum size, since
                // setCompoundDrawables draws nothing without them.
                Drawable drawable = context.getResources().getDrawable(
                        R.drawable.edittext_nomalbottomdrawable);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                editText.setCompoundDrawables(null, null, null, drawable);
                if (answerStrings != null && answerStrings.length > i) {
                    editText.setText(answerStrings[i]);
                }
                // The watcher field is already set here, because instance field initializers run
                // before the constructor body. It is attached after the saved text is filled in,
                // so filling does not trigger a save.
                editText.addTextChangedListener(textWatcher);

                LayoutParams editTextLayoutParams = new LayoutParams(0,
                        UnitConvert.dp2px(40, context), 1);
                linearLayout.addView(editText, editTextLayoutParams);

                item_problem3Container.addView(linearLayout, linearLayoutParams);

            }
        }

        /**
         * Any change joins every input with a comma after each, e.g. "x" and "" give "x,,", and
         * updates only the detail-answer column in the default database.
         */
        TextWatcher textWatcher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                StringBuilder answerStringBuilder = new StringBuilder();
                // Every input, empty ones included, adds a trailing comma, which keeps each piece
                // at its row index.
                for (EditText item : editTexts) {
                    answerStringBuilder.append(item.getText().toString().trim());
                    answerStringBuilder.append(",");
                }
                currentProblem.setDetailAnswer(answerStringBuilder.toString());
                try {
                    // Runs on every keystroke; a DbException is only logged, and the in-memory
                    // answer still keeps the new text.
                    DbUtils.getDefaultDbUtils().update(currentProblem, "detailAnswer");
                } catch (DbException e) {
                    LogUtils.d("save problem faild!");
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * Holder for Wu rows: it shows the word with the two stored replies in disabled inputs, so
     * nothing here can be edited or saved.
     */
    class ViewHolder5 {
        @ViewInject(R.id.item_answerResultTextView)
        private TextView item_answerResultTextView;
        @ViewInject(R.id.item_problem5wordTextView)
        private TextView item_problem5wordTextView;
        @ViewInject(R.id.item_problem5PhraseTextView)
        private EditText item_problem5PhraseTextView;
        @ViewInject(R.id.item_problem5SpellTextView)
        private EditText item_problem5SpellTextView;

        public ViewHolder5(View convView, Problem problem) {
            ViewUtils.inject(this, convView);
            if (showAnswer && !problem.getAnswer().equals(problem.getDetailAnswer())) {
                item_answerResultTextView.setText("正确答案：" + problem.getAnswer());
                item_answerResultTextView.setVisibility(View.GONE);
            }
            item_problem5PhraseTextView.setEnabled(false);
            item_problem5SpellTextView.setEnabled(false);
            item_problem5wordTextView.setText(problem.getWord());
            // detailAnswer2 goes in the phrase field and detailAnswer in the spell field.
            item_problem5PhraseTextView.setText(problem.getDetailAnswer2());
            item_problem5SpellTextView.setText(problem.getDetailAnswer());
        }

    }

    /**
     * Holder reused across recycled rows of all other types; it stores itself as the view's tag,
     * and its currentProblem moves with each bind.
     */
    class ViewHolder {
        @ViewInject(R.id.item_problemtypeTextView)
        public TextView item_problemtypeTextView;
        @ViewInject(R.id.item_problemtypeTextView2)
        public TextView item_problemtypeTextView2;
        @ViewInject(R.id.item_problemtype1_answerEditText)
        public EditText item_problemtype1_answerEditText;
        @ViewInject(R.id.item_problemtype1_answerEditText2)
        public EditText item_problemtype1_answerEditText2;
        @ViewInject(R.id.item_answerResultTextView)
        public TextView item_answerResultTextView;
        private Problem currentProblem;

        public void setCurrentProblem(Problem currentProblem) {
            this.currentProblem = currentProblem;
        }

        public ViewHolder(View convView) {
            ViewUtils.inject(this, convView);
            convView.setTag(this);
        }

        /**
         * One watcher serves both inputs: an edit in either saves both fields, updating only the
         * detailAnswer and detailAnswer2 columns.
         */
        TextWatcher textWatcher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Stored untrimmed, unlike San answers; the showAnswer check trims when comparing.
                currentProblem.setDetailAnswer(item_problemtype1_answerEditText.getText()
                        .toString());
                currentProblem.setDetailAnswer2(item_problemtype1_answerEditText2.getText()
                        .toString());
                try {
                    DbUtils.getDefaultDbUtils().update(currentProblem, "detailAnswer",
                            "detailAnswer2");
                } catch (DbException e) {
                    LogUtils.d("save problem faild!");
                    e.printStackTrace();
                }
            }
        };
    }
}
