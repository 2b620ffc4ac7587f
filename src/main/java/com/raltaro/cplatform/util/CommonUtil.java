/*
 * Converts dp to pixels, and offers two helpers that together hide the soft keyboard when a touch
 * lands outside the focused EditText.
 */
package com.raltaro.cplatform.util;

import android.content.Context;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class CommonUtil {

	/**
	 * Adding 0.5 before truncating rounds to the nearest pixel. Example: 10dp at density 1.75
	 * gives 17.5, plus 0.5, which becomes 18.
	 */
	public static int dip2px(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * True when v is an EditText and the touch falls outside it.
	 */
	public static boolean isShouldHideInput(View v, MotionEvent ev) {
		if (!(v instanceof EditText)) {
			return false;
		}
		int[] l = new int[2];
		// The view's bounds are taken in window coordinates, so ev's x and y must be window
		// coordinates too, as they are for events that reach the activity's root.
		v.getLocationInWindow(l);
		return ev.getX() < l[0] || ev.getX() > l[0] + v.getWidth() || ev.getY() < l[1]
				|| ev.getY() > l[1] + v.getHeight();
	}

	public static void hideSoftInput(IBinder token, Context context) {
		// A null token, meaning no focused window, is skipped.
		if (token != null) {
			((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
}
