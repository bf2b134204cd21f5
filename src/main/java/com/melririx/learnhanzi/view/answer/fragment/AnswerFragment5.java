/*
 * Collects a two-part answer for the selected problem: a character string in answer5_charEditText,
 * saved as detailAnswer, and a word in answer5_wordEditText, saved as detailAnswer2. Each
 * character of the string that CharNoteUtil knows becomes a radio button in
 * answer5_charRadioGroup. The five note radio buttons pick a note variant by their tag. Choosing a
 * character and a note rewrites the string through setAnswerEditText and saves it. The fields
 * charArray, checkedChar and checkedNoteString hold this selection between the listeners, and
 * onProblemItemSelected resets them for each newly selected problem.
 */
package com.melririx.learnhanzi.view.answer.fragment;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.melririx.learnhanzi.R;
import com.melririx.learnhanzi.model.CharNote;
import com.melririx.learnhanzi.utils.CharNoteUtil;
import com.lidroid.xutils.view.annotation.ViewInject;

public class AnswerFragment5 extends BaseMoreProblemAnswerFragment {
	@ViewInject(R.id.answer5_charRadioGroup)
	private RadioGroup answer5_charRadioGroup;
	@ViewInject(R.id.answer5_charEditText)
	private EditText answer5_charEditText;
	@ViewInject(R.id.answer5_charLocLayout)
	private LinearLayout answer5_charLocLayout;
	
	@ViewInject(R.id.answer5_noteRadioButton1)
	private RadioButton answer5_noteRadioButton1;
	@ViewInject(R.id.answer5_noteRadioButton2)
	private RadioButton answer5_noteRadioButton2;
	@ViewInject(R.id.answer5_noteRadioButton3)
	private RadioButton answer5_noteRadioButton3;
	@ViewInject(R.id.answer5_noteRadioButton4)
	private RadioButton answer5_noteRadioButton4;
	@ViewInject(R.id.answer5_noteRadioButton5)
	private RadioButton answer5_noteRadioButton5;
	
	@ViewInject(R.id.answer5_charNoteLayout)
	private LinearLayout answer5_charNoteLayout;
	
	@ViewInject(R.id.answer5_charNoteRadioGroup)
	private RadioGroup answer5_charNoteRadioGroup;
	
	@ViewInject(R.id.answer5_wordEditText)
	private EditText answer5_wordEditText;

	/**
	 * charArray holds the current characters of the answer string, checkedChar the character
	 * chosen in answer5_charRadioGroup, and checkedNoteString the tag of the chosen note button,
	 * which createCharRadioButton also reads as a child index.
	 */
	char[] charArray = null;
	String checkedNoteString = null;
	String checkedChar = null;
	
	Context context;
	@Override
	protected Integer getCurrentViewResourseID() {
		return R.layout.fragment_answer5;
	}
	int editTextSelectionIndex = 0;
	
	@Override
	protected void initView() {
		context = getActivity();
		answer5_charEditText.addTextChangedListener(textWatcher);
		answer5_wordEditText.addTextChangedListener(new TextWatcher() {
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
				// Every edit saves the word answer at once, so no separate save step exists for
				// this field.
				currentProblem.setDetailAnswer2(answer5_wordEditText.getText().toString());
				saveAnswer(currentProblem);
			}
		});
		answer5_noteRadioButton1.setOnCheckedChangeListener(onCharNoteRadioButtonCheckedChangeListener);
		answer5_noteRadioButton2.setOnCheckedChangeListener(onCharNoteRadioButtonCheckedChangeListener);
		answer5_noteRadioButton3.setOnCheckedChangeListener(onCharNoteRadioButtonCheckedChangeListener);
		answer5_noteRadioButton4.setOnCheckedChangeListener(onCharNoteRadioButtonCheckedChangeListener);
		answer5_noteRadioButton5.setOnCheckedChangeListener(onCharNoteRadioButtonCheckedChangeListener);
	}
	@Override
	protected void onProblemItemSelected(int position) {
		super.onProblemItemSelected(position);
		// The state is reset before the saved answer is loaded, so leftovers from the previous
		// problem never feed into setAnswerEditText.
		initUIState();
		if(currentProblem.getDetailAnswer() == null){
			// setText notifies textWatcher, which stores and saves the text and rebuilds the
			// character buttons from it.
			answer5_charEditText.setText("");
		}else{
			answer5_charEditText.setText(currentProblem.getDetailAnswer());
			charArray = currentProblem.getDetailAnswer().toCharArray();
			createCharRadioButton();
		}
		if(currentProblem.getDetailAnswer2() == null){
			answer5_wordEditText.setText("");
		}else{
			answer5_wordEditText.setText(currentProblem.getDetailAnswer2());
		}
	}
	
	/**
	 * checkedChar is cleared before note button 5 is checked. The note listener it triggers then
	 * finds checkedChar null, and setAnswerEditText leaves the text alone.
	 */
	private void initUIState(){
		charArray = null;
		checkedChar = null;
		answer5_charRadioGroup.removeAllViews();
		
		checkedNoteString = answer5_noteRadioButton5.getTag().toString();
		answer5_noteRadioButton5.setChecked(true);
	}
	TextWatcher textWatcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}
		
		// Any typed change is saved right away, and the character buttons are rebuilt from the new
		// text. That rebuild also clears any character choice.
		@Override
		public void afterTextChanged(Editable s) {
			currentProblem.setDetailAnswer(answer5_charEditText.getText().toString());
			saveAnswer(currentProblem);
			charArray = s.toString().toCharArray();
			createCharRadioButton();
		}
	};
	
	/**
	 * Characters without a CharNote get no button. A character whose note form differs from its
	 * plain form is shown checked, and its note string is parsed as an int and used as the child
	 * index of answer5_charNoteRadioGroup. That string must be a number below the group's child
	 * count, or parseInt or the cast and setChecked call fails.
	 */
	private void createCharRadioButton(){
		answer5_charRadioGroup.removeAllViews();
		checkedChar = null;
		for(char c : charArray){
			CharNote charNote = CharNoteUtil.getInstanse().getCharNoteWithChar(c);
			if(charNote != null){
				RadioButton radioButton = createCharRadioButton(charNote);
				if(charNote.getCharNote().equals(charNote.getCharString())){
					radioButton.setChecked(false);
				}else{
					radioButton.setChecked(true);
					checkedChar = charNote.getCharString();
					checkedNoteString = charNote.getNoteString();
					int checkedCharNoteRadioButtonIndex = Integer.parseInt(checkedNoteString);
					RadioButton checkedNoteButton = (RadioButton) answer5_charNoteRadioGroup.getChildAt(checkedCharNoteRadioButtonIndex);
					checkedNoteButton.setChecked(true);
				}
				//设置点击事件
				radioButton.setOnCheckedChangeListener(onCharCheckedChangeListener);
			}
		}
	}
	
	/**
	 * Buttons are created with the fragment's activity context, which initView stores, and they
	 * are added to the group at wrap-content size.
	 */
	private RadioButton createCharRadioButton(CharNote charNote){
		RadioButton radioButton = new RadioButton(context);
		radioButton.setText(charNote.getCharString());
		//布局参数
		RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT,RadioGroup.LayoutParams.WRAP_CONTENT);
		radioButton.setTextSize(16f);
		answer5_charRadioGroup.addView(radioButton, layoutParams);
		return radioButton;
	}
	
	CompoundButton.OnCheckedChangeListener onCharNoteRadioButtonCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if(isChecked){
				checkedNoteString = buttonView.getTag().toString();
				setAnswerEditText();
			}
		}
	};

	CompoundButton.OnCheckedChangeListener onCharCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if(isChecked){
				checkedChar = buttonView.getText().toString();
				setAnswerEditText();
			}
		}
	};
	/**
	 * Nothing happens until both a character and a note are chosen. textWatcher is detached during
	 * the rewrite because otherwise its afterTextChanged would rebuild the buttons and reset
	 * checkedChar. Example with two known characters X and Y and checkedChar X: X becomes its
	 * variant for checkedNoteString, or stays as typed if no variant exists, and Y becomes its
	 * plain form.
	 */
	private void setAnswerEditText(){
		if(checkedChar != null && checkedNoteString != null){
			answer5_charEditText.removeTextChangedListener(textWatcher);
			//判断设置字符串
			StringBuilder charNoteString = new StringBuilder();
			for(char charItem : charArray){
				CharNote itemCharNote = CharNoteUtil.getInstanse().getCharNoteWithChar(charItem);
				if(itemCharNote == null){
					//没有这个字符。不需要判断
					charNoteString.append(charItem);
				}else{
					//判断字符是否一样
					if(itemCharNote.getCharString().equals(checkedChar)){
						CharNote rightCharNote= CharNoteUtil.getInstanse().getCharNoteWithCharAndNote(checkedChar, checkedNoteString);
						if(rightCharNote != null){
							charNoteString.append(rightCharNote.getCharNote());
						}else{
							charNoteString.append(charItem);
						}
					}else{
						charNoteString.append(itemCharNote.getCharString());
					}
				}
			}
			//设置完字符串，保存答案	
			answer5_charEditText.setText(charNoteString.toString());
			//保存答案
			currentProblem.setDetailAnswer(answer5_charEditText.getText().toString());
			// The watcher is attached again only after the save, so the next typed edit is handled
			// normally.
			saveAnswer(currentProblem);
			answer5_charEditText.addTextChangedListener(textWatcher);
		}
	}
	
}
