/*
 * A GridView that asks for an AT_MOST height far beyond any screen, so it measures every row and
 * shows at full height inside a scrolling layout.
 */
package com.melririx.learnhanzi.control;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 高度取所有行之和的 GridView，放在滚动布局中不再只显示一行。
 */
public class ResizeableGridView extends GridView {

	public ResizeableGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// MeasureSpec keeps its mode in the top two bits, so the size must fit in the other 30;
		// MAX_VALUE >> 2 is the largest size that does.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
