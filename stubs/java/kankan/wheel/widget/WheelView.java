// Stand-in for the android-wheel library's WheelView: a picker that draws its adapter's current
// item (with its label) between its neighbours and changes it by touch: a drag moves one item per
// item height, a tap above or below the middle one back or on. A cyclic wheel wraps around; any
// change of the current item calls the changing listeners.
package kankan.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class WheelView extends View {
	private final List<OnWheelChangedListener> listeners = new ArrayList<OnWheelChangedListener>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	protected Drawable centerDrawable;
	private WheelAdapter adapter;
	private int current;
	private boolean cyclic;
	private String label;
	private float downY;
	private int downItem;
	private boolean dragged;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextSize(18 * getResources().getDisplayMetrics().scaledDensity);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		listeners.add(listener);
	}

	public WheelAdapter getAdapter() {
		return adapter;
	}

	/** Keeps the current item, or takes the last one when the new adapter has fewer. */
	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		invalidate();
		if (current >= adapter.getItemsCount()) {
			setCurrentItem(adapter.getItemsCount() - 1);
		}
	}

	public int getCurrentItem() {
		return current;
	}

	public void setCurrentItem(int index) {
		int count = adapter == null ? 0 : adapter.getItemsCount();
		if (count == 0 || (!cyclic && (index < 0 || index >= count))) {
			return;
		}
		index = (index % count + count) % count;
		if (index != current) {
			int old = current;
			current = index;
			invalidate();
			for (OnWheelChangedListener listener : listeners) {
				listener.onChanged(this, old, index);
			}
		}
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	public void setLabel(String label) {
		this.label = label;
		invalidate();
	}

	private int itemHeight() {
		return (int) (paint.getTextSize() * 2);
	}

	private String item(int index) {
		int count = adapter == null ? 0 : adapter.getItemsCount();
		if (count == 0 || (!cyclic && (index < 0 || index >= count))) {
			return null;
		}
		return adapter.getItem((index % count + count) % count);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(itemHeight() * 5, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float middle = getHeight() / 2f;
		int h = itemHeight();
		if (centerDrawable != null) {
			centerDrawable.setBounds(0, (int) middle - h / 2, getWidth(), (int) middle + h / 2);
			centerDrawable.draw(canvas);
		}
		for (int i = -2; i <= 2; i++) {
			String text = item(current + i);
			if (text != null) {
				paint.setAlpha(i == 0 ? 255 : 100);
				// The label is appended to the middle text here, while android-wheel draws it as a
				// separate column to the right of the items.
				canvas.drawText(i == 0 && label != null ? text + label : text, getWidth() / 2f,
						middle + i * h - (paint.ascent() + paint.descent()) / 2, paint);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = event.getY();
			downItem = current;
			dragged = false;
			break;
		case MotionEvent.ACTION_MOVE:
			int steps = Math.round((downY - event.getY()) / itemHeight());
			dragged |= steps != 0;
			// The current item jumps step by step, with no scroll animation or fling;
			// android-wheel's WheelView has both.
			setCurrentItem(downItem + steps);
			break;
		case MotionEvent.ACTION_UP:
			if (!dragged) {
				setCurrentItem(current + (event.getY() < getHeight() / 2f ? -1 : 1));
			}
			break;
		}
		return true;
	}
}
