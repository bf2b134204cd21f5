/*
 * Lets the student type an answer and then pick one character and a note variant to rewrite that
 * character in the text. Each edit runs afterTextChanged, which saves the answer and rebuilds one
 * radio button for every character that CharNoteUtil knows. Checking a character button or a note
 * button calls setAnswerEditText, which rebuilds the text with the chosen variant and saves it.
 * onProblemItemSelected resets this state and loads the saved answer of the selected problem.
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

public class AnswerFragment1 extends  BaseMoreProblemAnswerFragment {
	
	@ViewInject(R.id.answer1_charLocLayout) 
	private LinearLayout answer1_charLocLayout;
	
	@ViewInject(R.id.answer1_charRadioGroup) 
	private RadioGroup answer1_charRadioGroup;
	
	@ViewInject(R.id.answer1_noteRadioButton1) 
	private RadioButton answer1_noteRadioButton1;
	
	@ViewInject(R.id.answer1_noteRadioButton2) 
	private RadioButton answer1_noteRadioButton2;
	
	@ViewInject(R.id.answer1_noteRadioButton3)
	private RadioButton answer1_noteRadioButton3;
	
	@ViewInject(R.id.answer1_noteRadioButton4)
	private RadioButton answer1_noteRadioButton4;
	
	@ViewInject(R.id.answer1_noteRadioButton5)
	private RadioButton answer1_noteRadioButton5;
	
	
	@ViewInject(R.id.answer1_charNoteLayout) 
	private LinearLayout answer1_charNoteLayout;
	
	@ViewInject(R.id.answer1_charNoteRadioGroup) 
	private RadioGroup answer1_charNoteRadioGroup;
	
	
	@ViewInject(R.id.answer1_charEditText)
	protected EditText answer1_charEditText;

	Context context; 	
	@Override
	protected Integer getCurrentViewResourseID() {
		return R.layout.fragment_answer1;
	}

	@Override
	protected void initView() {
		
		// The activity context is kept for creating the character radio buttons.
		context =this.getActivity();	
		// The fifth note button's tag is the default note, matching the button initUIState checks.
		checkedNoteString=answer1_noteRadioButton5.getTag().toString();
		answer1_charEditText.addTextChangedListener(textWatcher);	
		
		// All five note buttons share one listener. It reads the note from the checked button's
		// tag.
		answer1_noteRadioButton1.setOnCheckedChangeListener(onCharNoteRadioButtonCheckedChangeListener);	  
		answer1_noteRadioButton2.setOnCheckedChangeListener(onCharNoteRadioButtonCheckedChangeListener);	       
		answer1_noteRadioButton3.setOnCheckedChangeListener(onCharNoteRadioButtonCheckedChangeListener);	       
		answer1_noteRadioButton4.setOnCheckedChangeListener(onCharNoteRadioButtonCheckedChangeListener);	       
		answer1_noteRadioButton5.setOnCheckedChangeListener(onCharNoteRadioButtonCheckedChangeListener);	      		
	}
	
	@Override
	protected void onProblemItemSelected(int position) {
		super.onProblemItemSelected(position);		
		
		// Clears the old problem's character buttons and choices before the new answer is shown.
		initUIState();
		
		// setText triggers textWatcher, which saves the text and rebuilds the character buttons.
		// The lines after it rebuild them again from the same text.
		if (currentProblem.getDetailAnswer() == null)
			answer1_charEditText.setText("");
		else{
			answer1_charEditText.setText(currentProblem.getDetailAnswer());
		    charArray=currentProblem.getDetailAnswer().toCharArray();	
		    
		   createCharRadioButton();
		}
	}

	/**
	 * charArray holds the answer's characters, checkedNoteString the selected note tag, and
	 * checkedChar the selected character's plain form.
	 */
	char[] charArray=null;	
	String checkedNoteString =null;
	
	String checkedChar =null;	

	int editTextSelectionIndex = 0;
	
	private void initUIState(){
		charArray=null;
		checkedChar =null;		
		checkedNoteString=answer1_noteRadioButton5.getTag().toString();
		answer1_noteRadioButton5.setChecked(true);
		answer1_charRadioGroup.removeAllViews();
	}	
	 
	/**
	 * Adds a button for each character that has a CharNote. A character whose noted form differs
	 * from its plain form is treated as already noted. Its button is checked, it becomes
	 * checkedChar, and the note button at the index parsed from its note string is checked; for
	 * example, note "2" checks child 2 of the note group. If several characters are noted, the
	 * last one wins.
	 */
	private void createCharRadioButton( ){
		
		RadioButton btn=null;
			
		answer1_charRadioGroup.removeAllViews();
		checkedChar =null;
		CharNote charNote;
		for(char item:charArray){	
			
			charNote=CharNoteUtil.getInstanse().getCharNoteWithChar(item);
			if(charNote!=null){	
				btn=createCharRadioButton(charNote);	
				// The checked state is set before the listener is attached below, so these preset
				// checks do not call setAnswerEditText.
				if(charNote.getCharNote().equals(charNote.getCharString()))
					btn.setChecked(false);
				else{				
					btn.setChecked(true);		
					checkedChar=charNote.getCharString();	
					checkedNoteString =charNote.getNoteString();
								
		             int checkedCharNoteRadioButtonIndex=  Integer.parseInt(checkedNoteString);
					RadioButton btnHasCheckedCharNoteRadioButton  = (RadioButton) answer1_charNoteRadioGroup.getChildAt(checkedCharNoteRadioButtonIndex);
					btnHasCheckedCharNoteRadioButton.setChecked(true);					
				}	
						 
				btn.setOnCheckedChangeListener(onCharCheckedChangeListener);					
			}			
		}		
	} 	
	
	/**
	 * Builds a 16-size radio button labelled with the character's plain form and adds it to the
	 * character group.
	 */
	private RadioButton createCharRadioButton(CharNote charNote){	 
		
		RadioButton radioButton =new RadioButton (context); 		
		radioButton.setText(charNote.getCharString ());
	    RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT,RadioGroup.LayoutParams.WRAP_CONTENT); 
	    radioButton.setTextSize(16);
	    answer1_charRadioGroup.addView(radioButton, params);	    
	    
	    return radioButton;
	}	 

	TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			editTextSelectionIndex = after;
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Every edit is stored on the problem and saved, then the character buttons are
			// rebuilt from the new text.
			currentProblem.setDetailAnswer(answer1_charEditText.getText()
					.toString());
			saveAnswer(currentProblem);
			charArray = s.toString().toCharArray();
			createCharRadioButton();
		}
	};	

	CompoundButton.OnCheckedChangeListener onCharNoteRadioButtonCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {		
		
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if (isChecked) {

				checkedNoteString = buttonView.getTag().toString();
				
				setAnswerEditText();
			}
		}
	};
	
	CompoundButton.OnCheckedChangeListener onCharCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {		
		
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if (isChecked) {

				checkedChar = buttonView.getText().toString();				
				
				setAnswerEditText();
			}
		}
	};


	private void setAnswerEditText(){

		// Both a character and a note must be chosen before the answer is rewritten.
		if ((checkedChar != null)&& (checkedNoteString !=null)) {
	
			// answer1_charEditText.setText() 会触发afterTextChanged事件，在这里要将该监听器关闭
			answer1_charEditText.removeTextChangedListener(textWatcher);	
			
			CharNote itemCharNote;
			StringBuilder charNoteString = new StringBuilder();
			// Characters without a CharNote are kept. Every occurrence of the checked character is
			// replaced by its variant for the chosen note, or kept as typed if no such variant
			// exists. Other known characters are reverted to their plain form, so only the checked
			// character carries a note.
			for (char item : charArray) {
				itemCharNote = CharNoteUtil.getInstanse()
						.getCharNoteWithChar(item);
				if (itemCharNote == null) {
					charNoteString.append(item);
				} else if (itemCharNote.getCharString().equals(checkedChar)) {

					CharNote rightCharNote = CharNoteUtil.getInstanse()
							.getCharNoteWithCharAndNote(checkedChar,
									checkedNoteString);
					if (rightCharNote != null) {
							 
						charNoteString.append(rightCharNote.getCharNote());
					} else {
						 
						charNoteString.append(item);
					}
				} else {
					 
					charNoteString.append(itemCharNote.getCharString());
				}
			}

			answer1_charEditText.setText(charNoteString.toString());
			currentProblem.setDetailAnswer(answer1_charEditText.getText().toString());
			saveAnswer(currentProblem);
			
			answer1_charEditText.addTextChangedListener(textWatcher);	
		}
	}
	
}
