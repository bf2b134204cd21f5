/*
 * Builds one labelled input row for each comma-separated entry in the problem's spell field. Each
 * box is filled from the matching part of the saved answer. Any edit joins all boxes into one
 * comma-separated answer and saves it.
 */
package com.melririx.learnhanzi.view.answer.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melririx.learnhanzi.R;
import com.melririx.learnhanzi.utils.UnitConvert;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class AnswerFragment3 extends BaseMoreProblemAnswerFragment {
	
	@ViewInject(R.id.answer3_containerLayout)
	private LinearLayout answer3_containerLayout;
	
	private final static int matchParent = LinearLayout.LayoutParams.MATCH_PARENT;
	private final static int wrapContent = LinearLayout.LayoutParams.WRAP_CONTENT;
	private Context context;
	@Override
	protected Integer getCurrentViewResourseID() {
		return R.layout.fragment_answer3;
	}

	@Override
	protected void initView() {
		context=AnswerFragment3.this.getActivity(); 
		
		// Each box accepts at most 10 characters.
		InputFilter.LengthFilter lengthFilter=new InputFilter.LengthFilter(10);
		inputFilters=new InputFilter[]{lengthFilter};
	}

	InputFilter[] inputFilters=null;
	/**
	 * Holds the current problem's boxes in row order. It is cleared together with the container
	 * views, so the join only reads the rows that are shown.
	 */
	List<EditText> editTexts=new ArrayList<EditText>();
	@Override
	protected void onProblemItemSelected(int position) {
		super.onProblemItemSelected(position);
		answer3_containerLayout.removeAllViews();
		editTexts.clear();
		// Example: spell "a,b" gives two rows labelled "(1).a" and "(2).b".
		String[] spellStrings = currentProblem.getSpell().split(",");
		String[] answerStrings = null;
		if (currentProblem.getDetailAnswer() != null)
			answerStrings = currentProblem.getDetailAnswer().split(",");
		for (int i = 0; i < spellStrings.length; i++) {
			LinearLayout linearLayout = new LinearLayout(getActivity());
			linearLayout.setOrientation(LinearLayout.HORIZONTAL);
			LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(matchParent, wrapContent);

			TextView textView = new TextView(context);
			textView.setText(String.format("(%d).%s", (i + 1), spellStrings[i]));
			LinearLayout.LayoutParams textViewLayoutParams = new LinearLayout.LayoutParams(
					wrapContent, wrapContent);
			linearLayout.addView(textView, textViewLayoutParams);

			final EditText editText = new EditText(context);
			editTexts.add(editText);
			
			editText.setTextAppearance(context, R.style.AnswerInputTextStyle);
			editText.setMaxLines(1);
			editText.setSingleLine(true);
			editText.setFilters(inputFilters);
			editText.setBackgroundDrawable(null);

			Drawable drawableBottom = context.getResources().getDrawable(R.drawable.edittext_nomalbottomdrawable);
			drawableBottom.setBounds(0, 0, drawableBottom.getMinimumWidth(), drawableBottom.getMinimumHeight());
			editText.setCompoundDrawables(null, null, null, drawableBottom);

			if (answerStrings != null) {

				// If the saved answer has fewer parts than there are rows, the extra boxes stay
				// empty. The text is set before the watcher is added, so filling a box does not
				// save.
				if (answerStrings.length > i)
					editText.setText(answerStrings[i]);
			}

			editText.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					// Each box is trimmed and followed by a comma, so boxes "x" and " y " give
					// "x,y,". On reload, split drops the trailing empty part, giving "x" and "y"
					// again.
					StringBuilder answerStringBuilder = new StringBuilder();
					for (EditText item : editTexts) {
						answerStringBuilder.append(item.getText().toString().trim());
						answerStringBuilder.append(",");
					}

					currentProblem.setDetailAnswer(answerStringBuilder
							.toString());
					saveAnswer(currentProblem);
				}
			});

			// Zero width with weight 1 makes the box fill the space left after the label, at a
			// fixed height of 40dp.
			LinearLayout.LayoutParams editTextLayoutParams = new LinearLayout.LayoutParams(
					0, UnitConvert.dp2px(40, context), 1);
			// 设置自动填充
			linearLayout.addView(editText, editTextLayoutParams);
			answer3_containerLayout.addView(linearLayout, linearLayoutParams);
		}
	}

}
