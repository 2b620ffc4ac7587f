/*
 * Wraps its first XML child and adds a load-more footer below it. onInterceptTouchEvent takes over
 * an upward drag only when loading is enabled, no load is running and the child cannot scroll
 * further down. onTouchEvent then steps the footer through pull, release and refreshing by the
 * distance from ACTION_DOWN. Reaching refreshing calls the listener once; the caller must call
 * onFooterRefreshComplete or setFooterView before another pull can start a load. mHeaderState is
 * only stored and reset.
 */
package com.raltaro.cplatform.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltaro.cplatform.R;

/**
 * Layout around one list or grid (its child in XML) with a load-more footer: pulling the child up
 * at its end calls OnFooterRefreshListener. Pull-down refresh is never enabled by the app.
 */
public class PullToRefreshView extends LinearLayout {
	private static final int PULL_TO_REFRESH = 2, RELEASE_TO_REFRESH = 3, REFRESHING = 4;

	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView view);
	}

	/**
	 * While mFooterState is REFRESHING, canPullUp is false, so no new load can start until it is
	 * reset.
	 */
	public int mHeaderState = PULL_TO_REFRESH, mFooterState = PULL_TO_REFRESH;
	private boolean enablePullLoadMore = true;
	private OnFooterRefreshListener footerListener;
	private View target, footer, footerProgress;
	private ImageView footerImage;
	private TextView footerText;
	private float downY;
	private int threshold;

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// Release needs four touch slops, while interception starts after one (threshold / 4).
		// Example: a slop of 8 px gives interception after 8 px and release after 32 px.
		threshold = ViewConfiguration.get(context).getScaledTouchSlop() * 4;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Assumes the content is the first and only XML child. Height 0 with weight 1 makes it
		// fill whatever space the footer leaves.
		target = getChildAt(0);
		target.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		footer = LayoutInflater.from(getContext()).inflate(R.layout.refresh_footer, this, false);
		footerProgress = footer.findViewById(R.id.pull_to_load_progress);
		footerImage = (ImageView) footer.findViewById(R.id.pull_to_load_image);
		footerText = (TextView) footer.findViewById(R.id.pull_to_load_text);
		// The footer stays hidden until some state is set.
		footer.setVisibility(View.GONE);
		addView(footer);
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener l) {
		footerListener = l;
	}

	/** The app only turns it off, and there is no pull-down header to turn on. */
	public void setEnablePullTorefresh(boolean enable) {
	}

	/** Turns pulling up on or off; on also shows the footer. */
	public void setEnablePullLoadMoreDataStatus(boolean enable) {
		enablePullLoadMore = enable;
		// Turning it off only blocks pulling; the footer keeps its current look.
		if (enable) setFooterState(PULL_TO_REFRESH);
	}

	/** 1: the footer is back to its pull state (a new pull may ask again); 2: no more data, footer hidden. */
	public void setFooterView(int mode) {
		setFooterState(PULL_TO_REFRESH);
		// setFooterState has just shown the footer, so mode 2 hides it again afterwards; any other
		// mode leaves it visible.
		if (mode == 2) footer.setVisibility(View.GONE);
	}

	public void onHeaderRefreshComplete() {
		mHeaderState = PULL_TO_REFRESH;
	}

	public void onFooterRefreshComplete() {
		setFooterState(PULL_TO_REFRESH);
	}

	private void setFooterState(int state) {
		mFooterState = state;
		// Every state change shows the footer, so a new pull shows it even after mode 2 hid it.
		footer.setVisibility(View.VISIBLE);
		footerProgress.setVisibility(state == REFRESHING ? View.VISIBLE : View.GONE);
		footerImage.setVisibility(state == REFRESHING ? View.GONE : View.VISIBLE);
		footerImage.setRotation(state == RELEASE_TO_REFRESH ? 180 : 0);
		footerText.setText(state == REFRESHING ? R.string.pull_to_refresh_footer_refreshing_label
				: state == RELEASE_TO_REFRESH ? R.string.pull_to_refresh_footer_release_label
						: R.string.pull_to_refresh_footer_pull_label);
	}

	private boolean canPullUp() {
		// canScrollVertically(1) is false when the child is at its bottom, and also when its
		// content fits without scrolling.
		return enablePullLoadMore && mFooterState != REFRESHING && !target.canScrollVertically(1);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// downY is taken here, because the child may consume the DOWN event so that onTouchEvent
		// never sees it.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) downY = ev.getY();
		// Only upward moves count, since downY minus the current y is positive when the finger
		// moves up.
		return ev.getAction() == MotionEvent.ACTION_MOVE && downY - ev.getY() > threshold / 4 && canPullUp();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// If pulling becomes impossible in the middle of a gesture, the remaining events are
		// declined.
		if (!canPullUp()) return false;
		// Distance is measured from the original DOWN point, not from where interception began.
		boolean release = downY - ev.getY() > threshold;
		if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			setFooterState(release ? RELEASE_TO_REFRESH : PULL_TO_REFRESH);
		} else if (ev.getAction() == MotionEvent.ACTION_UP && release) {
			setFooterState(REFRESHING);
			if (footerListener != null) footerListener.onFooterRefresh(this);
		} else if (ev.getAction() != MotionEvent.ACTION_DOWN) {
			setFooterState(PULL_TO_REFRESH);
		}
		return true;
	}
}
