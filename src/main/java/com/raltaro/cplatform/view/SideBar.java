/*
 * Letter index strip. It splits its height into equal slots, one per letter from setShowString,
 * and draws each letter centred in its slot. A touch is mapped from its y to a slot. The listener
 * hears a letter only when the slot changes, and hears onActionUp on up or cancel, which resets
 * the last slot so the same letter is reported again on the next touch.
 */
package com.raltaro.cplatform.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.raltaro.cplatform.util.CommonUtil;

/**
 * Letter index: the letters are spread over the height; touching one reports it.
 */
public class SideBar extends View {

	public interface OnLetterTouchListener {
		void onLetterTouch(String s, int position);
		void onActionUp();
	}

	/**
	 * An empty array avoids null before setShowString; with no letters nothing is drawn and
	 * touches report nothing.
	 */
	private String[] letters = new String[0];
	private OnLetterTouchListener listener;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int touched = -1;

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.GRAY);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(CommonUtil.dip2px(context, 12));
	}

	public void setShowString(String[] letters) {
		// Nothing is invalidated here, so new letters appear at the next redraw.
		this.letters = letters;
	}

	public void setOnLetterTouchListener(OnLetterTouchListener l) {
		listener = l;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Math.max with 1 avoids dividing by zero when there are no letters.
		float h = getHeight() / (float) Math.max(letters.length, 1);
		for (int i = 0; i < letters.length; i++) {
			// The baseline is the slot top plus half of slot height and text size, which roughly
			// centres the glyph. Example: h 40 and text size 24 put slot 2's baseline at 80 + 32 =
			// 112.
			canvas.drawText(letters[i], getWidth() / 2f, h * i + (h + paint.getTextSize()) / 2, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			touched = -1;
			if (listener != null) listener.onActionUp();
			return true;
		}
		// Example: height 520, 26 letters and y 130 give 6.5, so index 6. A y just above the top
		// truncates toward zero and still gives 0; larger offsets fall outside the range and are
		// ignored.
		int i = (int) (event.getY() / getHeight() * letters.length);
		if (i >= 0 && i < letters.length && i != touched) {
			touched = i;
			if (listener != null) listener.onLetterTouch(letters[i], i);
		}
		return true;
	}
}
