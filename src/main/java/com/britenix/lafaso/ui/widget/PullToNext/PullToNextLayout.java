/*
 * Stacks one full-size FrameLayout page per adapter item and shows only the current one.
 * setAdapter builds the pages and asks the adapter to place a fragment in each. The touch methods
 * take over a vertical drag once it passes the touch slop in a direction canPull allows. On
 * release they move one page if the drag covered mPullDistance. setCurrentItem alone switches
 * visibility, updates mCurrentItem and calls the listener.
 */
package com.britenix.lafaso.ui.widget.PullToNext;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Shows the pages of a PullToNextAdapter one at a time, top to bottom: pulling up at the end of a
 * page goes to the next one, pulling down at the start of a page goes back to the previous one.
 * Each change of page is reported to the OnItemSelectListener.
 */
public class PullToNextLayout extends FrameLayout {

    private PullToNextAdapter mAdapter;
    private OnItemSelectListener mOnItemSelectListener;
    /**
     * Index of the visible page, which is also its child index, since setAdapter adds one child
     * per adapter position in order.
     */
    private int mCurrentItem;
    private final int mTouchSlop;
    /** how far a pull must go to change the page */
    private final int mPullDistance;
    private float mDownY;
    private boolean mDragging;

    public PullToNextLayout(Context context) {
        this(context, null);
    }

    public PullToNextLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // 60dp in pixels, e.g. 180 px at density 3.
        mPullDistance = (int) (60 * context.getResources().getDisplayMetrics().density);
    }

    public void setAdapter(PullToNextAdapter adapter) {
        mAdapter = adapter;
        // Drops the old pages and goes back to the first page before building new ones; a null
        // adapter leaves the layout empty.
        removeAllViews();
        mCurrentItem = 0;
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            FrameLayout page = new FrameLayout(getContext());
            // Each page needs its own id, because the adapter adds the fragment by container id.
            page.setId(View.generateViewId());
            page.setVisibility(i == 0 ? View.VISIBLE : View.GONE);
            addView(page, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            adapter.instantiateItem(page.getId(), i);
        }
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        mOnItemSelectListener = listener;
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    public void scrollToNext() {
        setCurrentItem(mCurrentItem + 1);
    }

    public void scrollToPrevious() {
        setCurrentItem(mCurrentItem - 1);
    }

    private void setCurrentItem(int index) {
        // Targets out of range and the current page are ignored, so the listener is called only on
        // a real change of page, and nothing happens at either end.
        if (mAdapter == null || index < 0 || index >= getChildCount() || index == mCurrentItem) {
            return;
        }
        getChildAt(mCurrentItem).setVisibility(View.GONE);
        View page = getChildAt(index);
        page.setVisibility(View.VISIBLE);
        mCurrentItem = index;
        if (mOnItemSelectListener != null) {
            mOnItemSelectListener.onSelectItem(index, page);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                // Intercepting takes the rest of the gesture away from the page, which gets a
                // cancel. Small moves, and pulls the page can still scroll itself, stay with the
                // page.
                if (Math.abs(dy) > mTouchSlop && canPull(dy)) {
                    mDragging = true;
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                // This check is needed when no child took the down event; the moves then come here
                // directly and onInterceptTouchEvent never runs.
                if (!mDragging) {
                    float moveDy = ev.getY() - mDownY;
                    mDragging = Math.abs(moveDy) > mTouchSlop && canPull(moveDy);
                }
                return mDragging;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float dy = ev.getY() - mDownY;
                // dy is negative for a pull up: with mPullDistance 180, dy = -200 goes to the next
                // page and dy = 200 to the previous one, while shorter pulls change nothing.
                if (mDragging && Math.abs(dy) >= mPullDistance) {
                    if (dy < 0) {
                        scrollToNext();
                    } else {
                        scrollToPrevious();
                    }
                }
                mDragging = false;
                return true;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * dy < 0 pulls up (towards the next page), dy > 0 pulls down (towards the previous page). A pull
     * counts only when the current page can't scroll any further that way.
     */
    private boolean canPull(float dy) {
        if (mAdapter == null || getChildCount() == 0) {
            return false;
        }
        View page = getChildAt(mCurrentItem);
        if (dy < 0) {
            // Going forward needs a next page and a current page whose content is already at its
            // bottom.
            return mCurrentItem < getChildCount() - 1 && !canScroll(page, 1);
        }
        return mCurrentItem > 0 && !canScroll(page, -1);
    }

    /**
     * Walks the view tree depth first and returns true if any visible view in it can still scroll
     * that way; a view that is not visible counts as not scrollable, children included.
     */
    private static boolean canScroll(View view, int direction) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (canScroll(group.getChildAt(i), direction)) {
                    return true;
                }
            }
        }
        return false;
    }
}
