/*
 * Draws mRealCount dots in a row, with the focused one in the focus colour. Binding a ViewPager
 * registers this view as its page change listener. Each selected page, however high, is reduced
 * modulo the real count to pick a dot, and every page event is passed on to an optional outer
 * listener. The owner must set the real count, since nothing here reads the pager's adapter.
 */
package com.synerel.sdk.advertise.ui.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * Dots under a carousel, one a real page; the carousel's pager repeats its pages endlessly, so the
 * indicator counts pages modulo the real count it is given.
 */
public class AnimIndicator extends View implements PageIndicator {
	private final Paint mPaintNormal = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mPaintFocus = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float mRadius;
	private ViewPager mViewPager;
	private ViewPager.OnPageChangeListener mListener;
	private int mRealCount;
	private int mFocus;

	public AnimIndicator(Context context) {
		this(context, null);
	}

	public AnimIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The radius is 3 dp and each dot takes a slot 4 radii wide, so on a density-2 screen the
		// radius is 6 px and dot centres are 24 px apart.
		mRadius = 3 * context.getResources().getDisplayMetrics().density;
		mPaintNormal.setColor(0x99FFFFFF);
		mPaintFocus.setColor(0xFFE8505B);
	}

	/** The number of real pages (the dots). */
	public void setRealCount(int count) {
		mRealCount = count;
		requestLayout();
		invalidate();
	}

	/** Marks the dot of the page. */
	public void setCurrentPageFocus(int page) {
		// With 3 real pages, page 1502 marks dot 2. A count of 0 marks dot 0, and with no dots
		// nothing is drawn.
		mFocus = mRealCount > 0 ? page % mRealCount : 0;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Width is one 4-radius slot per dot plus padding, and height is one diameter plus
		// padding. For example, 5 dots with radius 6 px need 120 px wide before padding.
		int w = (int) (mRealCount * mRadius * 4 + getPaddingLeft() + getPaddingRight());
		int h = (int) (mRadius * 2 + getPaddingTop() + getPaddingBottom());
		setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float y = getHeight() / 2f;
		for (int i = 0; i < mRealCount; i++) {
			// Each dot is centred in its slot: slot i starts 4r*i past the left padding, and its
			// centre is 2r further on.
			float x = getPaddingLeft() + mRadius * 2 + i * mRadius * 4;
			canvas.drawCircle(x, y, mRadius, i == mFocus ? mPaintFocus : mPaintNormal);
		}
	}

	@Override
	public void setViewPager(ViewPager view) {
		if (mViewPager != null) {
			// Unregisters from the earlier pager so that its page changes no longer move the dots.
			mViewPager.removeOnPageChangeListener(this);
		}
		mViewPager = view;
		mViewPager.addOnPageChangeListener(this);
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
		if (mViewPager != null) {
			mViewPager.setCurrentItem(item, false);
		}
		setCurrentPageFocus(item);
	}

	@Override
	public void notifyDataSetChanged() {
		requestLayout();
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
		setCurrentPageFocus(position);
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
