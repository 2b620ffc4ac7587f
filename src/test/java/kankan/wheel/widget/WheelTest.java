package kankan.wheel.widget;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ab.view.wheel.AbWheelUtil;
import com.ab.view.wheel.AbWheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WheelTest {
	private final Context context = RuntimeEnvironment.getApplication();

	private static void layout(View wheel) {
		wheel.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		wheel.layout(0, 0, wheel.getMeasuredWidth(), wheel.getMeasuredHeight());
	}

	private static void touch(View wheel, float... ys) {
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < ys.length; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			MotionEvent event = MotionEvent.obtain(t, t + i * 20, action, 100, ys[i], 0);
			wheel.dispatchTouchEvent(event);
			event.recycle();
		}
	}

	@Test
	public void dragAndTapPickItemsAndCyclicWheelsWrap() {
		WheelView wheel = new WheelView(context, null);
		wheel.setAdapter(new NumericWheelAdapter(1, 12, "%02d"));
		wheel.setCyclic(true);
		wheel.setCurrentItem(10);
		final List<String> changes = new ArrayList<String>();
		wheel.addChangingListener((w, oldValue, newValue) -> changes.add(oldValue + ">" + newValue));
		layout(wheel);
		float middle = wheel.getHeight() / 2f, item = wheel.getHeight() / 5f;

		touch(wheel, middle, middle - item, middle - 2 * item, middle - 2 * item);
		assertEquals("01", wheel.getAdapter().getItem(wheel.getCurrentItem()));
		touch(wheel, item / 2, item / 2);
		assertEquals(11, wheel.getCurrentItem());
		touch(wheel, middle + item, middle + item);
		assertEquals("[10>11, 11>0, 0>11, 11>0]", changes.toString());

		wheel.setCyclic(false);
		wheel.setCurrentItem(12);
		assertEquals(0, wheel.getCurrentItem());
	}

	@Test
	public void datePickerDaysFollowTheMonthAndOkWritesTheDate() {
		AbWheelView year = new AbWheelView(context, null), month = new AbWheelView(context, null),
				day = new AbWheelView(context, null);
		TextView text = new TextView(context);
		Button ok = new Button(context);
		AbWheelUtil.initWheelDatePicker(null, text, year, month, day, ok, new Button(context), 2024, 1, 31, 2000, 30,
				false);
		layout(month);
		touch(month, month.getHeight() - 1, month.getHeight() - 1);
		assertEquals(29, day.getAdapter().getItemsCount());
		ok.performClick();
		assertEquals("2024-02-29", text.getText().toString());
	}
}
