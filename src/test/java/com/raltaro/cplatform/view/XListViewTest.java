/*
 * Puts an XListView with two rows into a bare activity, counts its refresh and load-more
 * callbacks, and feeds it raw touch sequences. The checks are that a pull past the header
 * refreshes once until stopRefresh, that disabling the pull blocks it, and that the footer loads
 * more only when it is enabled and not already loading.
 */
package com.raltaro.cplatform.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;

import com.raltaro.cplatform.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class XListViewTest {
	private XListView list;
	private int refreshes, loads;

	@Before
	public void show() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		list = new XListView(activity, null);
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, new String[] { "a", "b" }));
		list.setXListViewListener(new XListView.IXListViewListener() {
			public void onRefresh() { refreshes++; }
			public void onLoadMore() { loads++; }
		});
		activity.setContentView(list);
		// Runs the posted layout work so the header and footer have their sizes before any pull.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Presses at y=10, drags by dy pixels and releases there; a positive dy pulls down on the
	 * header and a negative one pulls up on the footer.
	 */
	private void pull(float dy) {
		long t = SystemClock.uptimeMillis();
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 10, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 0, 10 + dy, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 0, 10 + dy, 0));
	}

	@Test
	public void pullDownPastTheHeaderRefreshesOnceUntilStopped() {
		// 50 px does not reach past the header, so no refresh happens.
		pull(50);
		assertEquals(0, refreshes);
		pull(400);
		// A second pull while a refresh is still running does not call onRefresh again.
		pull(400);
		assertEquals(1, refreshes);
		list.stopRefresh();
		list.setPullRefreshEnable(false);
		pull(400);
		assertEquals(1, refreshes);
		list.setPullRefreshEnable(true);
		pull(400);
		assertEquals(2, refreshes);
	}

	@Test
	public void footerLoadsMoreOnlyWhenEnabledAndNotLoading() {
		list.findViewById(R.id.xlistview_footer_content).performClick();
		assertEquals(0, loads);
		list.setPullLoadEnable(true);
		list.findViewById(R.id.xlistview_footer_content).performClick();
		list.findViewById(R.id.xlistview_footer_content).performClick();
		assertEquals(1, loads);
		list.stopLoadMore();
		// After stopLoadMore, pulling up 400 px at the footer loads more again.
		pull(-400);
		assertEquals(2, loads);
	}
}
