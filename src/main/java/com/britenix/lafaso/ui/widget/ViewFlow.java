/*
 * Shows adapter items side by side, each sized to the whole view, and scrolls horizontally between
 * them. Only a window of up to 2 × mSideBuffer + 1 views is built as children.
 * mCurrentAdapterIndex is the item shown and mCurrentBufferIndex is its place in that window. A
 * swipe or the auto flow timer starts a Scroller towards a neighbouring child. When the scroll
 * ends, computeScroll rebuilds the window around the new item and notifies the ViewSwitchListener.
 */
package com.britenix.lafaso.ui.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Scroller;

import java.util.LinkedList;

/**
 * Horizontal flow of adapter views, one screen wide each, moved by swipe or by the auto flow
 * timer. Keeps the views of the current position and of mSideBuffer positions on each side.
 */
public class ViewFlow extends AdapterView<Adapter> {

	/**
	 * Release speed in pixels per second (velocity is computed in units of 1000 below); above it,
	 * a release moves one page whatever the scroll position.
	 */
	private static final int SNAP_VELOCITY = 1000;
	private static final int AUTO_FLOW_DELAY = 4000;

	/**
	 * Views of the window in adapter order; element i is child i of the layout.
	 */
	private LinkedList<View> mLoadedViews = new LinkedList<View>();
	private Adapter mAdapter;
	private int mCurrentAdapterIndex;
	private int mCurrentBufferIndex;
	/**
	 * With the default of 2 the window holds up to five views, e.g. items 3 to 7 around item 5.
	 */
	private int mSideBuffer = 2;
	private Scroller mScroller;
	private VelocityTracker mVelocityTracker;
	private float mLastMotionX;
	private boolean mDragging;
	private int mTouchSlop;
	private int mMaximumVelocity;
	/**
	 * Target child index of a running snap, or -1 when there is none; computeScroll acts on it
	 * once the Scroller stops.
	 */
	private int mNextScreen = -1;
	private ViewSwitchListener mViewSwitchListener;
	private Handler mHandler = new Handler();
	private boolean mAutoFlow;

	private final Runnable mAutoFlowTask = new Runnable() {
		@Override
		public void run() {
			if (!mAutoFlow) {
				return;
			}
			// Advances only when there is a later item, no drag is under way and the view has a
			// width; on the last item it stops moving but keeps rescheduling.
			if (mAdapter != null && mCurrentAdapterIndex < mAdapter.getCount() - 1 && !mDragging && getWidth() > 0) {
				snapToScreen(mCurrentBufferIndex + 1);
			}
			mHandler.postDelayed(this, AUTO_FLOW_DELAY);
		}
	};

	private final DataSetObserver mDataSetObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			resetViews(mCurrentAdapterIndex);
		}

		@Override
		public void onInvalidated() {
		}
	};

	public interface ViewSwitchListener {
		void onSwitched(View view, int position);
	}

	public ViewFlow(Context context) {
		super(context);
		init(context);
	}

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ViewFlow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		mScroller = new Scroller(context);
		ViewConfiguration configuration = ViewConfiguration.get(context);
		mTouchSlop = configuration.getScaledTouchSlop();
		mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
	}

	public void setOnViewSwitchListener(ViewSwitchListener listener) {
		mViewSwitchListener = listener;
	}

	/** Number of views kept loaded on each side of the current one (at least 1). */
	public void setmSideBuffer(int sideBuffer) {
		// Clamped to 1..3, e.g. 5 becomes 3, and the window is rebuilt at once.
		mSideBuffer = Math.max(1, Math.min(sideBuffer, 3));
		resetViews(mCurrentAdapterIndex);
	}

	public void startAutoFlowTimer() {
		mAutoFlow = true;
		// Removing first keeps only one task pending, so repeated starts don't shorten the delay.
		mHandler.removeCallbacks(mAutoFlowTask);
		mHandler.postDelayed(mAutoFlowTask, AUTO_FLOW_DELAY);
	}

	public void stopAutoFlowTimer() {
		mAutoFlow = false;
		mHandler.removeCallbacks(mAutoFlowTask);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		mHandler.removeCallbacks(mAutoFlowTask);
	}

	@Override
	public Adapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(Adapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mDataSetObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mDataSetObserver);
		}
		// Only the adapter in use stays registered, so onChanged rebuilds for it alone; a new
		// adapter starts at item 0.
		resetViews(0);
	}

	@Override
	public View getSelectedView() {
		return mCurrentBufferIndex < mLoadedViews.size() ? mLoadedViews.get(mCurrentBufferIndex) : null;
	}

	@Override
	public int getSelectedItemPosition() {
		return mCurrentAdapterIndex;
	}

	@Override
	public void setSelection(int position) {
		mNextScreen = -1;
		mScroller.forceFinished(true);
		resetViews(position);
		notifySwitched();
	}

	private void resetViews(int position) {
		removeAllViewsInLayout();
		mLoadedViews.clear();
		if (mAdapter == null || mAdapter.getCount() == 0) {
			requestLayout();
			return;
		}
		int count = mAdapter.getCount();
		// The position is clamped to the data. With 5 items and a side buffer of 2, position 9
		// becomes 4, items 2..4 are loaded, and mCurrentBufferIndex = 2.
		mCurrentAdapterIndex = Math.max(0, Math.min(position, count - 1));
		int first = Math.max(0, mCurrentAdapterIndex - mSideBuffer);
		int last = Math.min(count - 1, mCurrentAdapterIndex + mSideBuffer);
		for (int i = first; i <= last; i++) {
			View child = mAdapter.getView(i, null, this);
			mLoadedViews.addLast(child);
			addViewInLayout(child, -1, child.getLayoutParams() != null ? child.getLayoutParams()
					: new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT), true);
		}
		mCurrentBufferIndex = mCurrentAdapterIndex - first;
		requestLayout();
	}

	private void notifySwitched() {
		if (mViewSwitchListener != null && !mLoadedViews.isEmpty()) {
			mViewSwitchListener.onSwitched(mLoadedViews.get(mCurrentBufferIndex), mCurrentAdapterIndex);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		int childWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		int childHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(childWidth, childHeight);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int childLeft = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != View.GONE) {
				int childWidth = child.getMeasuredWidth();
				child.layout(childLeft, 0, childLeft + childWidth, child.getMeasuredHeight());
				childLeft += childWidth;
			}
		}
		// While a scroll runs, the Scroller owns scrollX. Otherwise the current item is put in
		// view, e.g. buffer index 2 at width 720 gives scrollX 1440.
		if (mScroller.isFinished()) {
			scrollTo(mCurrentBufferIndex * getWidth(), 0);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mLastMotionX = ev.getX();
				// A down during a running snap is taken at once, so the user can catch the moving
				// page.
				mDragging = !mScroller.isFinished();
				break;
			case MotionEvent.ACTION_MOVE:
				if (Math.abs(ev.getX() - mLastMotionX) > mTouchSlop) {
					mDragging = true;
				}
				break;
			default:
				break;
		}
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (getChildCount() == 0) {
			return false;
		}
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(ev);
		float x = ev.getX();
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (!mScroller.isFinished()) {
					mScroller.abortAnimation();
				}
				mLastMotionX = x;
				break;
			case MotionEvent.ACTION_MOVE:
				int deltaX = (int) (mLastMotionX - x);
				if (!mDragging && Math.abs(deltaX) > mTouchSlop) {
					mDragging = true;
				}
				if (mDragging) {
					mLastMotionX = x;
					int scrollX = getScrollX();
					int max = (getChildCount() - 1) * getWidth();
					// Limits the drag so scrollX stays between the first and the last loaded
					// child.
					scrollBy(Math.max(-scrollX, Math.min(deltaX, max - scrollX)), 0);
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (mDragging) {
					mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
					int velocityX = (int) mVelocityTracker.getXVelocity();
					// Positive velocity is a swipe to the right, which shows the previous child;
					// slower releases go to whichever child covers most of the view.
					if (velocityX > SNAP_VELOCITY && mCurrentBufferIndex > 0) {
						snapToScreen(mCurrentBufferIndex - 1);
					} else if (velocityX < -SNAP_VELOCITY && mCurrentBufferIndex < getChildCount() - 1) {
						snapToScreen(mCurrentBufferIndex + 1);
					} else {
						snapToDestination();
					}
				} else if (ev.getAction() == MotionEvent.ACTION_UP) {
					View selected = getSelectedView();
					if (selected != null) {
						selected.performClick();
					}
				}
				mVelocityTracker.recycle();
				mVelocityTracker = null;
				mDragging = false;
				break;
			default:
				break;
		}
		return true;
	}

	private void snapToDestination() {
		int width = getWidth();
		// Picks the nearest child by rounding, e.g. width 720 and scrollX 1100 give (1100 + 360) /
		// 720 = 2.
		snapToScreen(width == 0 ? mCurrentBufferIndex : (getScrollX() + width / 2) / width);
	}

	private void snapToScreen(int whichScreen) {
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		mNextScreen = whichScreen;
		int delta = whichScreen * getWidth() - getScrollX();
		// Takes 2 ms per pixel, e.g. 1440 ms for a 720 px move.
		mScroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta) * 2);
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		} else if (mNextScreen != -1) {
			// moved is the change of child index, e.g. buffer index 2 to 3 gives moved = 1, so the
			// window is rebuilt around the next adapter item.
			int moved = mNextScreen - mCurrentBufferIndex;
			mNextScreen = -1;
			if (moved != 0) {
				resetViews(mCurrentAdapterIndex + moved);
				// After the rebuild the current view sits at a new buffer index; scrolling here
				// puts it in view at once, before the next layout pass.
				scrollTo(mCurrentBufferIndex * getWidth(), 0);
				notifySwitched();
			}
		}
	}
}
