/*
 * Sets up a vertical container inside the ScrollView with a header frame (zoom view below, header
 * view above) followed by the content view, and the setters swap views in and out of those fixed
 * containers. While the view is scrolled to the top and the finger moves down, onTouchEvent
 * stretches the header frame and consumes the moves. On up or cancel, the frame returns to the
 * height given to setHeaderLayoutParams, which must be a positive pixel height for zooming to
 * work.
 */
package com.britenix.lafaso.ui.widget.pulltozoomview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * ScrollView whose top part is a header over a zoom view (usually a picture) followed by the
 * scrolled content. Pulling down while at the top stretches the header, and letting go brings it
 * back to its set height.
 */
public class PullToZoomScrollViewEx extends ScrollView {

    private final LinearLayout mRootContainer;
    private final FrameLayout mHeaderContainer;
    private View mZoomView;
    private View mHeaderView;
    private View mContentView;
    private int mHeaderHeight;
    /**
     * The gesture's start Y, where -1 means none is recorded, so a move that arrives without a
     * down uses its own Y as the start.
     */
    private float mLastY = -1;
    /**
     * Set from the first stretching move until up or cancel, so later moves stay in the zoom path
     * even when they go back above the start.
     */
    private boolean mZooming;

    public PullToZoomScrollViewEx(Context context) {
        this(context, null);
    }

    public PullToZoomScrollViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRootContainer = new LinearLayout(context);
        mRootContainer.setOrientation(LinearLayout.VERTICAL);
        mHeaderContainer = new FrameLayout(context);
        mRootContainer.addView(mHeaderContainer, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(mRootContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setZoomView(View zoomView) {
        if (mZoomView != null) {
            mHeaderContainer.removeView(mZoomView);
        }
        mZoomView = zoomView;
        if (zoomView != null) {
            // The zoom view lies under the header.
            mHeaderContainer.addView(zoomView, 0, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void setHeaderView(View headerView) {
        if (mHeaderView != null) {
            mHeaderContainer.removeView(mHeaderView);
        }
        mHeaderView = headerView;
        if (headerView != null) {
            mHeaderContainer.addView(headerView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void setScrollContentView(View contentView) {
        if (mContentView != null) {
            mRootContainer.removeView(mContentView);
        }
        mContentView = contentView;
        if (contentView != null) {
            mRootContainer.addView(contentView, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    public void setHeaderLayoutParams(LinearLayout.LayoutParams layoutParams) {
        // MATCH_PARENT and WRAP_CONTENT are negative, so either one leaves mHeaderHeight
        // non-positive and turns zooming off.
        mHeaderHeight = layoutParams.height;
        mHeaderContainer.setLayoutParams(layoutParams);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (mLastY < 0) {
                    mLastY = ev.getY();
                }
                // dy is measured from the gesture's start, not the last move, so the header grows
                // by half the whole pull: a 200 px pull on a 300 px header gives 400 px.
                float dy = ev.getY() - mLastY;
                if (mHeaderHeight > 0 && getScrollY() == 0 && (dy > 0 || mZooming)) {
                    mZooming = true;
                    // Math.max holds the set height when the finger returns above the start.
                    setHeaderHeight(mHeaderHeight + (int) Math.max(0, dy / 2));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mLastY = -1;
                if (mZooming) {
                    mZooming = false;
                    // Snaps back without animation and returns before super, so the ScrollView
                    // never gets this up.
                    setHeaderHeight(mHeaderHeight);
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = mHeaderContainer.getLayoutParams();
        // Skips a new layout when the height is unchanged, as on every move whose pull is zero or
        // negative.
        if (lp != null && lp.height != height) {
            lp.height = height;
            mHeaderContainer.setLayoutParams(lp);
        }
    }
}
