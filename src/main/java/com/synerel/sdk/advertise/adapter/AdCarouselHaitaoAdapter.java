/*
 * Pages a fixed list of ready-made views, where each position shows the view at that index. The
 * view is added to the pager's container when the page is instantiated and removed when it is
 * destroyed, and the view itself serves as the page's key.
 */
package com.synerel.sdk.advertise.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * The pages of the cross-border carousel, one prepared view a page.
 */
public class AdCarouselHaitaoAdapter extends PagerAdapter {
	private final ArrayList<View> mViews;

	public AdCarouselHaitaoAdapter(ArrayList<View> views) {
		// A null list is taken as empty, so getCount returns 0 instead of throwing.
		mViews = views == null ? new ArrayList<View>() : views;
	}

	@Override
	public int getCount() {
		return mViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = mViews.get(position);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
