/*
 * Puts a ViewPager that fills the layout under an AnimIndicator pinned to the bottom. With two or
 * more slides, the adapter repeats the slide list LOOPS times, and notifyDataChange starts in the
 * middle so paging either way stays in range; the indicator maps pages back to slides by modulo.
 * Auto scroll is a main-thread task that steps one page and reposts itself while enabled. Slides
 * added with addSlider only appear after notifyDataChange.
 */
package com.synerel.sdk.advertise.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.synerel.sdk.advertise.ui.indicator.AnimIndicator;
import com.synerel.sdk.advertise.ui.indicator.PageIndicator;
import com.synerel.sdk.advertise.ui.slideview.BaseSliderView;

import java.util.ArrayList;
import java.util.List;

/**
 * A carousel of slides that pages on by itself every few seconds and wraps round endlessly, with
 * a row of dots over it.
 */
public class InfiniteIndicatorLayout extends RelativeLayout {

	public enum IndicatorPosition {
		Center_Bottom, Right_Bottom, Left_Bottom
	}

	/**
	 * Milliseconds between automatic steps, and also the first delay after startAutoScroll.
	 */
	private static final long INTERVAL = 3000;
	/** The pager's pages repeat the slides this many times over, so it can always page on. */
	private static final int LOOPS = 1000;

	private final ViewPager mViewPager;
	private final AnimIndicator mIndicator;
	private final List<BaseSliderView> mSliders = new ArrayList<BaseSliderView>();
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private List<String> mDescriptions;
	private boolean mAutoScroll;

	private final Runnable mScrollTask = new Runnable() {
		@Override
		public void run() {
			// Stops rescheduling once auto scroll is off or fewer than two slides remain, and only
			// startAutoScroll starts the chain again.
			if (mAutoScroll && mSliders.size() > 1) {
				mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
				mHandler.postDelayed(this, INTERVAL);
			}
		}
	};

	public InfiniteIndicatorLayout(Context context) {
		this(context, null);
	}

	public InfiniteIndicatorLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mViewPager = new ViewPager(context);
		mViewPager.setId(View.generateViewId());
		addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mIndicator = new AnimIndicator(context);
		int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
		mIndicator.setPadding(pad, pad, pad, pad);
		addView(mIndicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		// The adapter reads mSliders directly, so every change to the list must be followed by
		// notifyDataChange.
		mViewPager.setAdapter(new SliderAdapter());
		// The indicator registers itself as the pager's page change listener here, so its dot
		// follows each selection.
		mIndicator.setViewPager(mViewPager);
		setIndicatorPosition(IndicatorPosition.Center_Bottom);
	}

	public void addSlider(BaseSliderView slider) {
		mSliders.add(slider);
	}

	public void removeAllSliders() {
		mSliders.clear();
		notifyDataChange();
	}

	/** Shows the slides added since the last change, from the first one. */
	public void notifyDataChange() {
		for (BaseSliderView slider : mSliders) {
			// Every slide reloads its image on each call, including slides that are already shown.
			slider.loadImage();
		}
		mViewPager.getAdapter().notifyDataSetChanged();
		mIndicator.setRealCount(mSliders.size());
		// Starting at a multiple of the slide count lands on slide 0 with room on both sides. For
		// example, 3 slides start at 3*500 = 1500 of 3000 pages, and 1500 % 3 = 0. With one slide
		// or none the pages are not repeated, so the start is 0.
		int start = mSliders.size() > 1 ? mSliders.size() * (LOOPS / 2) : 0;
		mViewPager.setCurrentItem(start, false);
		// Dot 0 matches the start page, since the start is a multiple of the slide count.
		mIndicator.setCurrentPageFocus(0);
	}

	public void setIndicatorPosition(IndicatorPosition position) {
		// Relies on the indicator's params being RelativeLayout params, which holds once the
		// constructor has added it to this layout.
		LayoutParams lp = (LayoutParams) mIndicator.getLayoutParams();
		// All three horizontal rules are cleared before one is added, so switching position never
		// leaves two alignments in force.
		lp.addRule(ALIGN_PARENT_BOTTOM);
		lp.removeRule(CENTER_HORIZONTAL);
		lp.removeRule(ALIGN_PARENT_RIGHT);
		lp.removeRule(ALIGN_PARENT_LEFT);
		if (position == IndicatorPosition.Right_Bottom) {
			lp.addRule(ALIGN_PARENT_RIGHT);
		} else if (position == IndicatorPosition.Left_Bottom) {
			lp.addRule(ALIGN_PARENT_LEFT);
		} else {
			lp.addRule(CENTER_HORIZONTAL);
		}
		mIndicator.setLayoutParams(lp);
	}

	public PageIndicator getPagerIndicator() {
		return mIndicator;
	}

	/** The slides' titles for GrowingIO (which this app has off); kept as the pages' descriptions. */
	public void setGrowingIoData(List<String> descriptions) {
		mDescriptions = descriptions;
	}

	public void startAutoScroll() {
		mAutoScroll = true;
		// Removing the task first keeps repeated calls from running two chains of the task at
		// once.
		mHandler.removeCallbacks(mScrollTask);
		mHandler.postDelayed(mScrollTask, INTERVAL);
	}

	public void stopAutoScroll() {
		mAutoScroll = false;
		mHandler.removeCallbacks(mScrollTask);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Drops the pending step when the view leaves the window. mAutoScroll is left as it is and
		// nothing restarts the task on reattach, so startAutoScroll must be called again.
		mHandler.removeCallbacks(mScrollTask);
	}

	private class SliderAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			// One slide gives 1 page, none gives 0, and 4 slides give 4000 pages.
			return mSliders.size() > 1 ? mSliders.size() * LOOPS : mSliders.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Each page shows the slide at its position modulo the slide count, so with 3 slides
			// page 1501 shows slide 1.
			BaseSliderView slider = mSliders.get(position % mSliders.size());
			// A slide is a single view that several nearby pages map to, so it is detached from
			// its current parent before being added here.
			if (slider.getParent() != null) {
				((ViewGroup) slider.getParent()).removeView(slider);
			}
			container.addView(slider);
			return slider;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// With few slides the same view may already stand on another page.
			if (((View) object).getParent() == container && mViewPager.getChildCount() > 0) {
				BaseSliderView slider = (BaseSliderView) object;
				int current = mViewPager.getCurrentItem();
				// Keeps the view if it is the current page's slide, because that same view may be
				// the page on screen.
				if (mSliders.isEmpty() || mSliders.get(current % mSliders.size()) != slider) {
					container.removeView(slider);
				}
			}
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager rebuild every page on notifyDataSetChanged, so a new
			// slide list takes effect.
			return POSITION_NONE;
		}
	}
}
