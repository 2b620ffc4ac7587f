/*
 * Supplies ImageView pages to a ViewPager, either once each or, with loop, as a near-endless count
 * over the same few views by taking the position modulo the list size.
 */
package com.raltaro.cplatform.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * Pages of pictures; with loop the pages go round without end (page n shows picture n % size).
 */
public class ViewPagerAdapter extends PagerAdapter {
	private List<ImageView> views;
	private boolean loop;

	public ViewPagerAdapter(List<ImageView> views, boolean loop) {
		this.views = views;
		this.loop = loop;
	}

	@Override
	public int getCount() {
		// An empty list gives 0 even with loop, which also keeps instantiateItem from dividing by
		// zero. For example, 3 views with loop give Integer.MAX_VALUE pages, and page 7 shows view
		// 7 % 3 = 1.
		return loop && !views.isEmpty() ? Integer.MAX_VALUE : views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView view = views.get(position % views.size());
		// One ImageView can back several pages, so it is detached from its old parent first,
		// because addView throws for a child that still has a parent.
		if (view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// kept: with few pictures the same view may already serve a page just made
	}
}
