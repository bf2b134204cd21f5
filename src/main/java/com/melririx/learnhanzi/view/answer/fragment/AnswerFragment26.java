/*
 * Keeps the selected problem's answer in a single text box. Each edit is stored on the problem and
 * saved, and selecting a problem fills the box with its saved answer, or clears it when there is
 * none.
 */
package com.melririx.learnhanzi.view.answer.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.melririx.learnhanzi.R;
import com.lidroid.xutils.view.annotation.ViewInject;

public class AnswerFragment26 extends BaseMoreProblemAnswerFragment {
	
	@ViewInject(R.id.answer2_wordEditText) 
	private EditText answer2_wordEditText;
	

	@Override
	protected Integer getCurrentViewResourseID() {
		return R.layout.fragment_answer2;
	}

	@Override
	protected void initView() {
		answer2_wordEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				currentProblem.setDetailAnswer(s.toString());
				saveAnswer(currentProblem);
			}
		});
	}
	
	@Override
	protected void onProblemItemSelected(int position) {
		super.onProblemItemSelected(position);		
		// A null answer clears the box. Because the watcher is already attached, that setText also
		// saves the empty text.
		if (currentProblem.getDetailAnswer() == null)
			answer2_wordEditText.setText("");
		else
			answer2_wordEditText.setText(currentProblem.getDetailAnswer());
	}

}
