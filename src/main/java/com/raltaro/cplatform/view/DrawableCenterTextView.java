/*
 * Centres the left drawable and the text as one block. Gravity is forced left so TextView draws
 * from its start. onDraw then measures text, paddings and drawable, and shifts the canvas right by
 * half the space left over. measureText measures the whole string as one line, so multi-line text
 * is not centred this way.
 */
package com.raltaro.cplatform.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * TextView that centres its left drawable together with its text.
 */
public class DrawableCenterTextView extends TextView {

	public DrawableCenterTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable left = getCompoundDrawables()[0];
		float body = getPaint().measureText(getText().toString()) + getPaddingLeft() + getPaddingRight();
		// Example: width 300, text 100, no padding, drawable 24 and gap 8 give a body of 132 and a
		// shift of (300 - 132) / 2 = 84.
		if (left != null) body += left.getIntrinsicWidth() + getCompoundDrawablePadding();
		canvas.save();
		// If the body is wider than the view, the shift is negative and the content moves left.
		canvas.translate((getWidth() - body) / 2, 0);
		super.onDraw(canvas);
		canvas.restore();
	}
}
