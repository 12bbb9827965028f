package com.pelneria.mobile.commons.view.viewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * A banner pager that turns to the next page every interval ms while started. At the last page it
 * goes back to the first in slide border mode 1 (cycle), and stops in mode 0.
 */
public class AutoScrollViewPager extends ViewPager {
	public static final int SLIDE_BORDER_MODE_NONE = 0;
	public static final int SLIDE_BORDER_MODE_CYCLE = 1;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private long interval = 3000;
	private int slideBorderMode = SLIDE_BORDER_MODE_NONE;
	private boolean running = false;

	private final Runnable next = new Runnable() {
		@Override
		public void run() {
			PagerAdapter adapter = getAdapter();
			if (!running || adapter == null || adapter.getCount() <= 1) {
				return;
			}
			int item = getCurrentItem() + 1;
			if (item >= adapter.getCount()) {
				if (slideBorderMode != SLIDE_BORDER_MODE_CYCLE) {
					running = false;
					return;
				}
				item = 0;
			}
			setCurrentItem(item, true);
			handler.postDelayed(this, interval);
		}
	};

	public AutoScrollViewPager(Context context) {
		super(context);
	}

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setInterval(int interval) {
		this.interval = interval;
	}

	public void setSlideBorderMode(int mode) {
		slideBorderMode = mode;
	}

	public void startAutoScroll() {
		running = true;
		handler.removeCallbacks(next);
		handler.postDelayed(next, interval);
	}

	public void stopAutoScroll() {
		running = false;
		handler.removeCallbacks(next);
	}
}
