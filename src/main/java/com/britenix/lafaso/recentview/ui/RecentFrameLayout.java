/*
 * Frame layout that reports a mostly horizontal rightward drag to an OnSwipeListener.
 * onInterceptTouchEvent takes the gesture from the children once the finger has moved right past
 * the touch slop, and later events reach onTouchEvent. onTouchEvent feeds the gesture detector,
 * whose onScroll calls the listener.
 */
package com.britenix.lafaso.recentview.ui;

import android.content.Context;
import android.support.v4.view.GestureDetectorCompat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.synerel.sdk.base.BaseApplication;

public class RecentFrameLayout extends FrameLayout {
    private float originX = 0;
    private float originY = 0;
    /**
     * Read once at class load from the application context, so that context must exist before this
     * class is first used.
     */
    private static final int MIN_SCROLL_DISTANCE = ViewConfiguration.get(BaseApplication.getAppContext())
            .getScaledTouchSlop();

    /**
     * Field initializers run after the FrameLayout constructor, so getContext() already returns
     * the view's context here.
     */
    GestureDetectorCompat mGestureDetector = new GestureDetectorCompat(getContext(),
            new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                    // GestureDetector passes distanceX as previous x minus current x, so a
                    // negative value means the finger moved right; the listener always receives
                    // true.
                    if (mOnSwipeListener != null && distanceX < 0 && Math.abs(distanceX) > Math.abs(distanceY)) {
                        return mOnSwipeListener.onSwipe(true);
                    } else {
                        return false;
                    }
                }
            });
    private OnSwipeListener mOnSwipeListener;

    public RecentFrameLayout(Context context) {
        super(context);
    }

    public RecentFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecentFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final int action = ev.getActionMasked();
        boolean res;
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                // The down position is the origin for every later move in this gesture.
                originX = ev.getX();
                originY = ev.getY();
                res = super.onInterceptTouchEvent(ev);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                float deltaX = ev.getX() - originX;
                float deltaY = ev.getY() - originY;
                boolean horizontal = Math.abs(deltaX) > Math.abs(deltaY);
                // Example: a down at (100, 200) and a move to (140, 210) give deltaX 40 and deltaY
                // 10, so the move is intercepted when the slop is below 40. Leftward or mostly
                // vertical moves fall through to default.
                if (horizontal && deltaX > MIN_SCROLL_DISTANCE) {
                    res = true;
                    break;
                }
            }
            default: {
                res = super.onInterceptTouchEvent(ev);
                break;
            }
        }
        return res;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mGestureDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    public interface OnSwipeListener {
        boolean onSwipe(boolean direction);
    }

    public void setOnSwipeListener(OnSwipeListener mOnSwipeListener) {
        this.mOnSwipeListener = mOnSwipeListener;
    }
}
