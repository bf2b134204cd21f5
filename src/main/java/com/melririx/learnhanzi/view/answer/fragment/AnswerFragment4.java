/*
 * Shows a two-choice question for the problem currently selected in the base class's problem view:
 * one radio button holds the problem's word and the other holds its similar word. Each time the
 * selected problem changes, onProblemItemSelected relabels both buttons and restores the saved
 * answer. Checking a button stores that button's text as the detail answer and saves it through
 * saveAnswer.
 */
package com.melririx.learnhanzi.view.answer.fragment;

import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.melririx.learnhanzi.R;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * Both radio buttons sit inside answer4_containerLayout, so checking one unchecks the other, and
 * clearCheck leaves neither checked.
 */
public class AnswerFragment4 extends BaseMoreProblemAnswerFragment {
	@ViewInject(R.id.answer4_containerLayout)
	private RadioGroup answer4_containerLayout;
	@ViewInject(R.id.answer4_radio1)
	private RadioButton answer4_radio1;
	@ViewInject(R.id.answer4_radio2)
	private RadioButton answer4_radio2;
	@Override
	protected Integer getCurrentViewResourseID() {
		return R.layout.fragment_answer4;
	}

	@Override
	protected void initView() {
		answer4_radio1.setOnCheckedChangeListener(onCheckedChangeListener);
		answer4_radio2.setOnCheckedChangeListener(onCheckedChangeListener);
	}
	
	@Override
	protected void onProblemItemSelected(int position) {
		super.onProblemItemSelected(position);
		answer4_radio1.setText(currentProblem.getWord());
		answer4_radio2.setText(currentProblem.getSimilarWord());
		// The first button is checked on an exact match with the word, and the second when the
		// saved answer ends with the similar word. In every other case, a null answer included,
		// the group is cleared so the previous problem's choice does not carry over.
		if(currentProblem.getDetailAnswer() != null){
			if(currentProblem.getDetailAnswer().equals(currentProblem.getWord())){
				answer4_radio1.setChecked(true);
			}else if(currentProblem.getDetailAnswer().endsWith(currentProblem.getSimilarWord())){
				answer4_radio2.setChecked(true);
			}else{
				answer4_containerLayout.clearCheck();
			}
		}else{
			answer4_containerLayout.clearCheck();
		}
	}
	
	/**
	 * Only the newly checked button is acted on; the button being unchecked also fires with
	 * isChecked false and is ignored.
	 */
	CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			if(isChecked){
				currentProblem.setDetailAnswer(buttonView.getText().toString());
				saveAnswer(currentProblem);
			}			
		}
	};
}
