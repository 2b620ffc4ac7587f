/*
 * Makes the grid as tall as all its rows so an enclosing ScrollView scrolls it. The only change is
 * the height spec passed to GridView's measuring.
 */
package com.raltaro.cplatform.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * GridView showing all its cells, for use inside a ScrollView.
 */
public class GridViewMesu extends GridView {

	public GridViewMesu(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// AT_MOST with a huge size lets the grid measure every row. MAX_VALUE >> 2 is small enough
		// to fit the size bits of a MeasureSpec.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
