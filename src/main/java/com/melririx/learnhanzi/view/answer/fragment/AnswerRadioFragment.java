/*
 * Builds a single-choice question from the first problem in problemList. The problem's HTML
 * content is parsed into items, and each item fills one of the radio buttons already present in
 * answer_radio_Group. A previously saved letter answer is restored as the checked button. Checking
 * a button stores that button's tag as the detail answer and saves it.
 */
package com.melririx.learnhanzi.view.answer.fragment;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.melririx.learnhanzi.R;
import com.melririx.learnhanzi.model.Item_Problem;
import com.melririx.learnhanzi.model.Problem;
import com.melririx.learnhanzi.utils.HtmlParse;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

public class AnswerRadioFragment extends BaseAnswerFragment {
	Problem problem = null;
	@ViewInject(R.id.answer_radio_Group)
	private RadioGroup answer_radio_Group;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout is inflated without a parent, and view injection runs before
		// answer_radio_Group is used.
		View view = inflater.inflate(R.layout.fragment_answer_radio, null);
		ViewUtils.inject(this, view);
		if(problemList != null){
			problem = problemList.get(0);
			// The letters A, B, C and D map to child indices 0 to 3. A null answer or any other
			// value keeps -1, which matches no index, so no button starts checked.
			int answer = -1;
			if(problem.getDetailAnswer() != null){
				if(problem.getDetailAnswer().equals("A")){
					answer = 0;
				}else if(problem.getDetailAnswer().equals("B")){
					answer = 1;
				}else if(problem.getDetailAnswer().equals("C")){
					answer = 2;
				}else if(problem.getDetailAnswer().equals("D")){
					answer = 3;
				}
			}
			//填充内容
			String problemContentString = problem.getContent();
			List<Item_Problem> item_Problems = HtmlParse.parseProblemContent(problemContentString,problemGroupInfo.getProblemType());
			// The layout must contain at least as many radio buttons as parsed items; otherwise
			// getChildAt returns null for the extra items.
			for(int i = 0 ; i < item_Problems.size() ; i++){
				Item_Problem item_Problem = item_Problems.get(i);
				String contentString = String.format("%s  %s", item_Problem.getHeader(),item_Problem.contractItems());
				RadioButton radioButton = (RadioButton)answer_radio_Group.getChildAt(i);
				// The listener is attached before the saved answer is checked, so restoring that
				// answer fires the listener and saves the button's tag again.
				radioButton.setOnCheckedChangeListener(onRadioButtonCheckedChangeListener);
				if(answer == i){
					radioButton.setChecked(true);
				}
				radioButton.setText(Html.fromHtml(contentString));
			}
		}
		return view;
	}
	
	CompoundButton.OnCheckedChangeListener onRadioButtonCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if(isChecked){
				// The button's tag, rather than its displayed text, becomes the saved answer.
				problem.setDetailAnswer(buttonView.getTag().toString());
				saveAnswer(problem);
			}
		}
	};
}
