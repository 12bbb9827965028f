/*
 * Draws one 12 dp line per page of the bound pager's adapter, centred in the view with 4 dp gaps,
 * and marks the current page's line. It listens to the pager for selections and passes every page
 * event on to an optional outer listener. setCurrentItem needs a bound pager and throws otherwise.
 */
package com.synerel.sdk.advertise.ui.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of short lines, one a page of the bound ViewPager; the current page's line is drawn in
 * the selected colour.
 */
public class LinePageIndicator extends View implements PageIndicator {
	private final Paint mPaintUnselected = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mPaintSelected = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float mLineWidth;
	private final float mGapWidth;
	private ViewPager mViewPager;
	private ViewPager.OnPageChangeListener mListener;
	private int mCurrentPage;

	public LinePageIndicator(Context context) {
		this(context, null);
	}

	public LinePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		mLineWidth = 12 * density;
		mGapWidth = 4 * density;
		mPaintUnselected.setStrokeWidth(2 * density);
		mPaintUnselected.setColor(0xFFBBBBBB);
		mPaintSelected.setStrokeWidth(2 * density);
		mPaintSelected.setColor(0xFFE8505B);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The count is read from the adapter on every draw, so no separate count is kept. With no
		// pager or no adapter, nothing is drawn.
		int count = mViewPager == null || mViewPager.getAdapter() == null ? 0 : mViewPager.getAdapter().getCount();
		if (count == 0) {
			return;
		}
		// The total is count lines plus count-1 gaps: 3 pages at density 2 give 3*24 + 2*8 = 88
		// px, centred by halving the spare width.
		float total = count * mLineWidth + (count - 1) * mGapWidth;
		float left = (getWidth() - total) / 2f;
		float y = getHeight() / 2f;
		for (int i = 0; i < count; i++) {
			float start = left + i * (mLineWidth + mGapWidth);
			canvas.drawLine(start, y, start + mLineWidth, y, i == mCurrentPage ? mPaintSelected : mPaintUnselected);
		}
	}

	@Override
	public void setViewPager(ViewPager view) {
		// Binding the same pager again does nothing, so the listener is never added twice.
		if (mViewPager == view) {
			return;
		}
		if (mViewPager != null) {
			mViewPager.removeOnPageChangeListener(this);
		}
		mViewPager = view;
		mViewPager.addOnPageChangeListener(this);
		invalidate();
	}

	@Override
	public void setViewPager(ViewPager view, int initialPosition) {
		setViewPager(view);
		setCurrentItem(initialPosition);
	}

	@Override
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mListener = listener;
	}

	@Override
	public void setCurrentItem(int item) {
		if (mViewPager == null) {
			throw new IllegalStateException("ViewPager has not been bound.");
		}
		mViewPager.setCurrentItem(item);
		// Set here as well, because the pager reports no selection when the item is already
		// current.
		mCurrentPage = item;
		invalidate();
	}

	@Override
	public void notifyDataSetChanged() {
		invalidate();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (mListener != null) {
			mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		// The page index picks the line directly with no modulo, which matches only while the
		// adapter count is the real page count.
		mCurrentPage = position;
		invalidate();
		if (mListener != null) {
			mListener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (mListener != null) {
			mListener.onPageScrollStateChanged(state);
		}
	}
}
