/*
 * Paints a bitmap through a BitmapShader rather than drawing it, so any shape drawn with the paint
 * is filled with the picture. onBoundsChange sets the shader matrix that stretches the bitmap over
 * the current bounds, and draw only chooses the shape. CircleImageDrawable shares the same paint
 * and overrides only draw.
 */
package com.raltaro.cplatform.util;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/**
 * Draws a bitmap with rounded corners (a sixth of its width), scaled to the bounds.
 */
public class RoundImageDrawable extends Drawable {
	protected Bitmap bitmap;
	/**
	 * Protected so the subclass draws with the same shader and matrix.
	 */
	protected Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public RoundImageDrawable(Bitmap bitmap) {
		this.bitmap = bitmap;
		// CLAMP repeats edge pixels wherever the shape would extend past the bitmap.
		paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
	}

	@Override
	protected void onBoundsChange(Rect bounds) {
		Matrix m = new Matrix();
		// Each axis is scaled separately, so the picture fills the bounds exactly and its aspect
		// ratio is not kept. Example: a 200x100 bitmap in 100x100 bounds gets x 0.5 and y 1.
		m.setScale(bounds.width() / (float) bitmap.getWidth(), bounds.height() / (float) bitmap.getHeight());
		// The translation comes after the scale so the shader starts at the bounds' top-left
		// corner, not at the canvas origin.
		m.postTranslate(bounds.left, bounds.top);
		paint.getShader().setLocalMatrix(m);
	}

	@Override
	public void draw(Canvas canvas) {
		// Example: bounds 120 px wide give a corner radius of 20.
		float r = getBounds().width() / 6f;
		canvas.drawRoundRect(new RectF(getBounds()), r, r, paint);
	}

	@Override
	public int getIntrinsicWidth() { return bitmap.getWidth(); }

	@Override
	public int getIntrinsicHeight() { return bitmap.getHeight(); }

	@Override
	public void setAlpha(int alpha) { paint.setAlpha(alpha); }

	@Override
	public void setColorFilter(ColorFilter cf) { paint.setColorFilter(cf); }

	/**
	 * Always translucent, because the cut corners leave transparent pixels.
	 */
	@Override
	public int getOpacity() { return PixelFormat.TRANSLUCENT; }
}
