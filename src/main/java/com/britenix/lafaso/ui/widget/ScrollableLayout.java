/*
 * Lets the first child, a header, scroll off the top before the content, and come back later.
 * scrollY runs from 0 (header open) to mMaxY (header closed). dispatchTouchEvent decides for each
 * drag whether it moves the layout or goes to the children. An upward drag moves the layout while
 * the header still shows. A downward drag moves it only while the header is partly hidden and the
 * helper reports the inner list at its top.
 */
package com.britenix.lafaso.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Scroller;

/**
 * Vertical layout whose first child is a header that scrolls away before the inner list of the
 * selected page scrolls, and comes back once that list is at its top.
 */
public class ScrollableLayout extends LinearLayout {

	private final ScrollableHelper mHelper = new ScrollableHelper();
	private Scroller mScroller;
	private int mTouchSlop;
	private float mDownY;
	private float mLastY;
	private boolean mMovingLayout;
	private int mMaxY;

	public ScrollableLayout(Context context) {
		this(context, null);
	}

	public ScrollableLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mScroller = new Scroller(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public ScrollableHelper getHelper() {
		return mHelper;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		View head = getChildCount() > 0 ? getChildAt(0) : null;
		if (head != null) {
			// The header is measured with an unspecified height, so mMaxY is its full natural
			// height.
			measureChildWithMargins(head, widthMeasureSpec, 0, MeasureSpec.UNSPECIFIED, 0);
			mMaxY = head.getMeasuredHeight();
		}
		int height = MeasureSpec.getSize(heightMeasureSpec);
		// Children are laid out in height + mMaxY, e.g. 1300 px for a 1000 px view and a 300 px
		// header, so once scrolled by mMaxY the rest fills the view exactly; the view itself
		// reports only the visible height.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height + mMaxY, MeasureSpec.EXACTLY));
		setMeasuredDimension(getMeasuredWidth(), height);
	}

	public void closeHeader() {
		mScroller.forceFinished(true);
		scrollTo(0, mMaxY);
	}

	public void openHeader() {
		mScroller.forceFinished(true);
		scrollTo(0, 0);
	}

	@Override
	public void scrollTo(int x, int y) {
		// Clamps every scroll, scrollBy included, to 0..mMaxY.
		super.scrollTo(x, Math.max(0, Math.min(y, mMaxY)));
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		float y = ev.getY();
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mDownY = y;
				mLastY = y;
				mMovingLayout = false;
				mScroller.forceFinished(true);
				break;
			case MotionEvent.ACTION_MOVE:
				float dy = mLastY - y;
				mLastY = y;
				if (!mMovingLayout && Math.abs(y - mDownY) > mTouchSlop) {
					boolean up = y < mDownY;
					mMovingLayout = up ? getScrollY() < mMaxY : getScrollY() > 0 && mHelper.isTop();
					if (mMovingLayout) {
						// The cancel ends whatever touch the children had started before the
						// layout took over.
						MotionEvent cancel = MotionEvent.obtain(ev);
						cancel.setAction(MotionEvent.ACTION_CANCEL);
						super.dispatchTouchEvent(cancel);
						cancel.recycle();
					}
				}
				if (mMovingLayout) {
					scrollBy(0, (int) dy);
					if (getScrollY() == 0 || getScrollY() == mMaxY) {
						// The header is fully open or closed: hand the gesture back to the list.
						mMovingLayout = false;
						mDownY = y;
						// A synthetic down restarts the gesture in the children at this point, so
						// the list keeps scrolling under the same finger.
						MotionEvent down = MotionEvent.obtain(ev);
						down.setAction(MotionEvent.ACTION_DOWN);
						super.dispatchTouchEvent(down);
						down.recycle();
					}
					return true;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (mMovingLayout) {
					mMovingLayout = false;
					return true;
				}
				break;
			default:
				break;
		}
		return super.dispatchTouchEvent(ev);
	}
}
