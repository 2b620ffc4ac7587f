/*
 * Draws with the parent's shader paint, which onBoundsChange has already stretched to the bounds,
 * as a circle centred in the bounds with half the shorter side as radius. Example: 100x80 bounds
 * give radius 40.
 */
package com.raltaro.cplatform.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * Draws a bitmap cut to a circle, scaled to the bounds.
 */
public class CircleImageDrawable extends RoundImageDrawable {

	public CircleImageDrawable(Bitmap bitmap) {
		super(bitmap);
	}

	@Override
	public void draw(Canvas canvas) {
		canvas.drawCircle(getBounds().exactCenterX(), getBounds().exactCenterY(),
				Math.min(getBounds().width(), getBounds().height()) / 2f, paint);
	}
}
