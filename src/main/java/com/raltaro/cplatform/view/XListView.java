/*
 * Adds a pull-down refresh header and a load-more footer to ListView. The header is a fixed first
 * row whose content height follows the finger, and the footer is added once in setAdapter.
 * onTouchEvent grows the header on moves at the top of the list, or adds upward drag to footerPull
 * at the bottom. On any other action after the gesture it starts a refresh or a load when the
 * header height or footerPull passes headerHeight, then calls the listener. The caller ends these
 * with stopRefresh or stopLoadMore, and every event is still passed to ListView.
 */
package com.raltaro.cplatform.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.raltaro.cplatform.R;
import com.raltaro.cplatform.util.CommonUtil;

/**
 * ListView with a pull-down refresh header (list position 0) and a load-more footer: pull it up at
 * the end of the list or tap it.
 */
public class XListView extends ListView {

	public interface IXListViewListener {
		void onRefresh();
		void onLoadMore();
	}

	private IXListViewListener listener;
	private View headerContent, headerArrow, headerProgress, footer, footerContent, footerProgress;
	private TextView headerHint, footerHint;
	private boolean refreshEnable = true, loadEnable, refreshing, loading, footerAdded;
	/**
	 * footerPull adds up the pixels dragged upward at the bottom during one gesture and is cleared
	 * when the gesture ends.
	 */
	private float lastY, footerPull;
	private int headerHeight;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		View header = LayoutInflater.from(context).inflate(R.layout.xlistview_header, null);
		headerContent = header.findViewById(R.id.xlistview_header_content);
		headerArrow = header.findViewById(R.id.xlistview_header_arrow);
		headerProgress = header.findViewById(R.id.xlistview_header_progressbar);
		headerHint = (TextView) header.findViewById(R.id.xlistview_header_hint_textview);
		// 60dp is both the header's resting height while refreshing and the drag distance that
		// triggers a refresh or a load.
		headerHeight = CommonUtil.dip2px(context, 60);
		// The header starts collapsed.
		setHeaderHeight(0);
		// Added as a non-selectable row with no data, so it always sits at position 0.
		addHeaderView(header, null, false);
		footer = LayoutInflater.from(context).inflate(R.layout.xlistview_footer, null);
		footerContent = footer.findViewById(R.id.xlistview_footer_content);
		footerProgress = footer.findViewById(R.id.xlistview_footer_progressbar);
		footerHint = (TextView) footer.findViewById(R.id.xlistview_footer_hint_textview);
		// Tapping the footer does the same as pulling it past the threshold.
		footerContent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		setPullLoadEnable(false);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// the footer goes in once, after the header, so it stays the last row
		if (!footerAdded) {
			footerAdded = true;
			addFooterView(footer, null, false);
		}
		super.setAdapter(adapter);
	}

	public void setXListViewListener(IXListViewListener l) {
		listener = l;
	}

	public void setPullRefreshEnable(boolean enable) {
		refreshEnable = enable;
		// Turning refresh off collapses the header; the refreshing flag is left as it is.
		if (!enable) setHeaderHeight(0);
	}

	public void setPullLoadEnable(boolean enable) {
		loadEnable = enable;
		// Also clears loading, so a load left running is dropped and the footer shows its normal
		// hint.
		loading = false;
		footerContent.setVisibility(enable ? View.VISIBLE : View.GONE);
		footerProgress.setVisibility(View.GONE);
		footerHint.setText(R.string.xlistview_footer_hint_normal);
	}

	public void stopRefresh() {
		refreshing = false;
		setHeaderHeight(0);
	}

	public void stopLoadMore() {
		loading = false;
		footerProgress.setVisibility(View.GONE);
		footerHint.setText(R.string.xlistview_footer_hint_normal);
	}

	private void startLoadMore() {
		// Repeated calls, from a tap and a pull or from several taps, start at most one load until
		// stopLoadMore or setPullLoadEnable clears loading.
		if (!loadEnable || loading) return;
		loading = true;
		footerProgress.setVisibility(View.VISIBLE);
		// The footer shows the header's loading text while a load runs.
		footerHint.setText(R.string.xlistview_header_hint_loading);
		if (listener != null) listener.onLoadMore();
	}

	private void setHeaderHeight(int height) {
		// Negative heights are clamped to 0, but ready is worked out from the unclamped value.
		headerContent.getLayoutParams().height = Math.max(height, 0);
		headerContent.requestLayout();
		boolean ready = height > headerHeight;
		headerArrow.setVisibility(refreshing ? View.GONE : View.VISIBLE);
		headerArrow.setRotation(ready ? 180 : 0);
		headerProgress.setVisibility(refreshing ? View.VISIBLE : View.GONE);
		headerHint.setText(refreshing ? R.string.xlistview_header_hint_loading
				: ready ? R.string.xlistview_header_hint_ready : R.string.xlistview_header_hint_normal);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Read before handling the event, because setHeaderHeight changes it.
		int height = headerContent.getLayoutParams().height;
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			// Raw screen y is used so that the list's own scrolling does not distort dy.
			lastY = ev.getRawY();
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			float dy = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			// height > 0 also lets an upward move shrink a header that is already pulled out.
			if (refreshEnable && !refreshing && getFirstVisiblePosition() == 0 && (height > 0 || dy > 0)) {
				// Dividing by 1.8 damps the drag: 90 px of finger movement adds 50 px of header.
				setHeaderHeight(height + (int) (dy / 1.8f));
				// Keeps the header row at the top while it grows.
				setSelection(0);
			} else if (loadEnable && !loading && getLastVisiblePosition() == getCount() - 1 && (footerPull > 0 || dy < 0)) {
				// dy is negative for upward moves, so subtracting adds to footerPull. Example:
				// three moves of -40 px total 120, which is not past 120 px (60dp at density 2);
				// one more upward pixel passes it.
				footerPull -= dy;
				footerHint.setText(footerPull > headerHeight ? R.string.xlistview_footer_hint_ready
						: R.string.xlistview_footer_hint_normal);
			}
		} else {
			// Any action other than DOWN or MOVE ends the gesture here, cancel included.
			if (height > headerHeight && refreshEnable && !refreshing) {
				refreshing = true;
				// During a refresh the header snaps to its resting 60dp.
				setHeaderHeight(headerHeight);
				if (listener != null) listener.onRefresh();
			} else if (!refreshing) {
				setHeaderHeight(0);
			}
			// footerPull is checked against the same 60dp threshold as the header.
			if (footerPull > headerHeight) startLoadMore();
			else if (!loading && loadEnable) footerHint.setText(R.string.xlistview_footer_hint_normal);
			footerPull = 0;
		}
		// The event always reaches ListView, so scrolling and row clicks work as usual.
		return super.onTouchEvent(ev);
	}
}
