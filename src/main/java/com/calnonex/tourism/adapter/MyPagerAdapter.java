/*
 * Adapts a fixed list of views for a ViewPager. instantiateItem adds the view at a position to the
 * container and returns that same view as the page key, so isViewFromObject compares by identity
 * and destroyItem removes the view again.
 */
package com.calnonex.tourism.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages over the given views, one view a page.
 */
public class MyPagerAdapter extends PagerAdapter {

	private List<View> listViews = null;

	public MyPagerAdapter(List<View> listViews) {
		this.listViews = listViews;
	}

	@Override
	public int getCount() {
		return listViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = listViews.get(position);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
