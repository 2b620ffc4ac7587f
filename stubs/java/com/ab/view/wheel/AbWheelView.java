// Stand-in for the AndBase library's AbWheelView: the same picker as the android-wheel stand-in,
// with a drawable behind its current item.
package com.ab.view.wheel;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import kankan.wheel.widget.WheelView;

public class AbWheelView extends WheelView {
	public AbWheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCenterSelectDrawable(Drawable drawable) {
		centerDrawable = drawable;
		invalidate();
	}
}
