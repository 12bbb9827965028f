/*
 * Pull-to-refresh container. dispatchTouchEvent feeds touch positions to a PtrIndicator; downward
 * moves that the PtrHandler allows, and upward moves while pulled, go to movePos, which offsets
 * header and content together and moves the status through INIT, PREPARE, LOADING and COMPLETE. On
 * release, onRelease starts a refresh if the pull passed the refresh offset and hands the return
 * movement to ScrollChecker, which replays it through movePos frame by frame. During a pull the
 * children receive a synthetic cancel, and a synthetic down when the frame returns to rest.
 */
package com.velrara.sdk.uilib.widget.recyclerview.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.velrara.sdk.uilib.widget.recyclerview.ptr.indicator.PtrIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * Pull-to-refresh frame: the first child is the content, the header given by setHeaderView sits
 * above it. Pulling the content down (when the PtrHandler allows it) moves header and content;
 * releasing past ratioOfHeaderHeightToRefresh x header height starts a refresh
 * (PtrHandler.onRefreshBegin), and refreshComplete closes the header again. The PtrUIHandlers
 * follow every step.
 */
public class PtrFrameLayout extends FrameLayout {

    /**
     * Status cycle: INIT at rest, PREPARE once pulled away from rest, LOADING from performRefresh
     * to refreshComplete, and COMPLETE until the frame is back at rest, then INIT again.
     */
    public final static byte PTR_STATUS_INIT = 1;
    public final static byte PTR_STATUS_PREPARE = 2;
    public final static byte PTR_STATUS_LOADING = 3;
    public final static byte PTR_STATUS_COMPLETE = 4;

    private byte mStatus = PTR_STATUS_INIT;

    private View mHeaderView;
    private View mContent;
    private PtrHandler mPtrHandler;
    /**
     * Every notification loop iterates over a copy, so a handler may add or remove handlers inside
     * its callback.
     */
    private final List<PtrUIHandler> mPtrUIHandlers = new ArrayList<PtrUIHandler>();
    private final PtrIndicator mPtrIndicator = new PtrIndicator();

    /**
     * mDurationToClose (ms) is used to settle back to header height while loading with the header
     * kept; mDurationToCloseHeader (ms) is used to close fully.
     */
    private int mDurationToClose = 200;
    private int mDurationToCloseHeader = 1000;
    private boolean mKeepHeaderWhenRefresh = true;
    private boolean mPullToRefresh = false;
    private boolean mDisableWhenHorizontalMove = false;
    private boolean mPreventForHorizontal = false;
    /**
     * True from a synthetic cancel sent to the children until the synthetic down that hands the
     * gesture back to them.
     */
    private boolean mHasSentCancelEvent = false;
    /**
     * The most recent move event, whose position and times are reused for the synthetic cancel and
     * down events.
     */
    private MotionEvent mLastMoveEvent;
    private int mPagingTouchSlop;

    private final ScrollChecker mScrollChecker;

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mScrollChecker = new ScrollChecker(context);
        // Twice the system touch slop; a sideways move must exceed this before it can switch off
        // pulling for the gesture.
        mPagingTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop() * 2;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findContent();
    }

    private void findContent() {
        // Keeps the cached content while it is still a child; otherwise it picks the first child
        // that is not the header, or null if there is none.
        if (mContent != null && mContent.getParent() == this) {
            return;
        }
        mContent = null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mHeaderView) {
                mContent = child;
                break;
            }
        }
    }

    public void setHeaderView(View header) {
        // The old header view is removed only when a different, non-null header replaces it.
        if (mHeaderView != null && header != null && mHeaderView != header) {
            removeView(mHeaderView);
        }
        // A header without layout params gets full width and wrapped height, as FrameLayout
        // params, which are the MarginLayoutParams that onMeasure and onLayout cast to.
        ViewGroup.LayoutParams lp = header.getLayoutParams();
        if (lp == null) {
            lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            header.setLayoutParams(lp);
        }
        mHeaderView = header;
        // Adding only when the header is not already a child lets the same header be set again
        // without adding it twice.
        if (header.getParent() != this) {
            addView(header);
        }
    }

    public void setPtrHandler(PtrHandler ptrHandler) {
        mPtrHandler = ptrHandler;
    }

    public void addPtrUIHandler(PtrUIHandler handler) {
        // Null and duplicate handlers are ignored, so each handler is called once per event.
        if (handler != null && !mPtrUIHandlers.contains(handler)) {
            mPtrUIHandlers.add(handler);
        }
    }

    public void removePtrUIHandler(PtrUIHandler handler) {
        mPtrUIHandlers.remove(handler);
    }

    public void setResistance(float resistance) {
        mPtrIndicator.setResistance(resistance);
    }

    public void setRatioOfHeaderHeightToRefresh(float ratio) {
        mPtrIndicator.setRatioOfHeaderHeightToRefresh(ratio);
    }

    public void setDurationToClose(int duration) {
        mDurationToClose = duration;
    }

    public void setDurationToCloseHeader(int duration) {
        mDurationToCloseHeader = duration;
    }

    public void setKeepHeaderWhenRefresh(boolean keepOrNot) {
        mKeepHeaderWhenRefresh = keepOrNot;
    }

    /**
     * true: the refresh starts as soon as the pull passes the refresh offset; false: on release.
     */
    public void setPullToRefresh(boolean pullToRefresh) {
        mPullToRefresh = pullToRefresh;
    }

    public void disableWhenHorizontalMove(boolean disable) {
        mDisableWhenHorizontalMove = disable;
    }

    public byte getStatus() {
        return mStatus;
    }

    public PtrIndicator getPtrIndicator() {
        return mPtrIndicator;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Pull distances are measured against the header height including its vertical margins;
        // e.g. 60 px measured plus a 10 px top margin gives 70.
        if (mHeaderView != null) {
            MarginLayoutParams lp = (MarginLayoutParams) mHeaderView.getLayoutParams();
            mPtrIndicator.setHeaderHeight(mHeaderView.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        findContent();
        // Children are laid out at rest shifted down by the current pull, so a relayout during a
        // pull keeps them where offsetTopAndBottom had moved them.
        int offset = mPtrIndicator.getCurrentPosY();
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int l = paddingLeft + lp.leftMargin;
            int t = paddingTop + lp.topMargin + offset;
            // The header sits its full height above the content's top, so at rest it is above the
            // visible area and a pull of one header height reveals all of it.
            if (child == mHeaderView) {
                t -= mPtrIndicator.getHeaderHeight();
            }
            child.layout(l, t, l + child.getMeasuredWidth(), t + child.getMeasuredHeight());
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        findContent();
        // When the frame is disabled or lacks content or a header, touches pass through unchanged.
        if (!isEnabled() || mContent == null || mHeaderView == null) {
            return super.dispatchTouchEvent(e);
        }
        switch (e.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // On release after a pull, settle the frame or start the refresh; if the children
                // already got a cancel, the up is swallowed instead of reaching them.
                mPtrIndicator.onRelease();
                if (mPtrIndicator.hasLeftStartPosition()) {
                    onRelease();
                    if (mHasSentCancelEvent) {
                        return true;
                    }
                }
                return super.dispatchTouchEvent(e);

            case MotionEvent.ACTION_DOWN:
                // New gesture: clear the cancel flag and the sideways lock, record the start
                // point, and stop any settling scroll so the finger takes over from the current
                // position.
                mHasSentCancelEvent = false;
                mPtrIndicator.onPressDown(e.getX(), e.getY());
                mScrollChecker.abort();
                mPreventForHorizontal = false;
                super.dispatchTouchEvent(e);
                // Returning true even when no child takes the down keeps the rest of the gesture
                // coming to this view.
                return true;

            case MotionEvent.ACTION_MOVE:
                mLastMoveEvent = e;
                mPtrIndicator.onMove(e.getX(), e.getY());
                float offsetX = mPtrIndicator.getOffsetX();
                float offsetY = mPtrIndicator.getOffsetY();
                // A clearly sideways move that starts at rest locks pulling off for the rest of
                // the gesture, but only when disableWhenHorizontalMove is set.
                if (mDisableWhenHorizontalMove && !mPreventForHorizontal
                        && Math.abs(offsetX) > mPagingTouchSlop && Math.abs(offsetX) > Math.abs(offsetY)
                        && mPtrIndicator.isInStartPosition()) {
                    mPreventForHorizontal = true;
                }
                if (mPreventForHorizontal) {
                    return super.dispatchTouchEvent(e);
                }
                boolean moveDown = offsetY > 0;
                boolean canMoveUp = mPtrIndicator.hasLeftStartPosition();
                // A downward pull needs a handler that allows it, such as PtrDefaultHandler, which
                // checks that the content cannot scroll up; otherwise the move goes to the
                // children.
                if (moveDown && (mPtrHandler == null
                        || !mPtrHandler.checkCanDoRefresh(this, mContent, mHeaderView))) {
                    return super.dispatchTouchEvent(e);
                }
                // Upward moves are taken only while pulled, to push the frame back; at rest they
                // reach the content as normal scrolling.
                if ((!moveDown && canMoveUp) || moveDown) {
                    movePos(offsetY);
                    return true;
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(e);
    }

    private void movePos(float deltaY) {
        // At rest, an upward delta has nothing to undo.
        if (deltaY < 0 && mPtrIndicator.isInStartPosition()) {
            return;
        }
        int to = mPtrIndicator.getCurrentPosY() + (int) deltaY;
        // A target that the indicator reports as past the top is clamped to the rest position 0.
        if (mPtrIndicator.willOverTop(to)) {
            to = 0;
        }
        mPtrIndicator.setCurrentPos(to);
        // The views move by the new position minus the indicator's last position.
        int change = to - mPtrIndicator.getLastPosY();
        updatePos(change);
    }

    private void updatePos(int change) {
        if (change == 0) {
            return;
        }
        boolean isUnderTouch = mPtrIndicator.isUnderTouch();
        // On the first move away from rest under the finger, the children get one cancel so that
        // their own touch handling stops while the frame moves.
        if (isUnderTouch && !mHasSentCancelEvent && mPtrIndicator.hasLeftStartPosition()) {
            mHasSentCancelEvent = true;
            sendCancelEvent();
        }
        // leaving the start position: prepare
        if (mPtrIndicator.hasLeftStartPosition() && mPtrIndicator.getLastPosY() == 0
                && mStatus == PTR_STATUS_INIT) {
            // Only the step that leaves 0 while in INIT enters PREPARE, so handlers get
            // onUIRefreshPrepare once per pull.
            mStatus = PTR_STATUS_PREPARE;
            for (PtrUIHandler handler : new ArrayList<PtrUIHandler>(mPtrUIHandlers)) {
                handler.onUIRefreshPrepare(this);
            }
        }
        // back at the start position: reset
        if (mPtrIndicator.isInStartPosition()) {
            // Back at 0, a pull that never refreshed or a finished refresh resets; a refresh still
            // loading does not.
            tryToNotifyReset();
            if (isUnderTouch && mHasSentCancelEvent) {
                mHasSentCancelEvent = false;
                // When the finger brings the frame back to rest, the children get a fresh down so
                // they can carry on with the gesture.
                sendDownEvent();
            }
        }
        // With setPullToRefresh(true) the refresh starts mid-pull as soon as the pull passes the
        // refresh offset, not on release.
        if (mStatus == PTR_STATUS_PREPARE && isUnderTouch && mPullToRefresh
                && mPtrIndicator.isOverOffsetToRefresh()) {
            performRefresh();
        }
        // Both views move by the same delta, so the spacing set by onLayout stays fixed; handlers
        // then see the position after the move.
        mHeaderView.offsetTopAndBottom(change);
        mContent.offsetTopAndBottom(change);
        invalidate();
        for (PtrUIHandler handler : new ArrayList<PtrUIHandler>(mPtrUIHandlers)) {
            handler.onUIPositionChange(this, isUnderTouch, mStatus, mPtrIndicator);
        }
    }

    private void onRelease() {
        // A release past the refresh offset starts loading; below it the status stays PREPARE and
        // the frame closes, resetting once it reaches rest.
        if (mStatus == PTR_STATUS_PREPARE && mPtrIndicator.isOverOffsetToRefresh()) {
            performRefresh();
        }
        if (mStatus == PTR_STATUS_LOADING) {
            // While loading with the header kept, an overpull settles back to exactly header
            // height; a pull shorter than the header stays where it is.
            if (mKeepHeaderWhenRefresh) {
                if (mPtrIndicator.getCurrentPosY() > mPtrIndicator.getHeaderHeight()) {
                    mScrollChecker.tryToScrollTo(mPtrIndicator.getHeaderHeight(), mDurationToClose);
                }
            } else {
                mScrollChecker.tryToScrollTo(0, mDurationToCloseHeader);
            }
        } else {
            mScrollChecker.tryToScrollTo(0, mDurationToCloseHeader);
        }
    }

    private void performRefresh() {
        mStatus = PTR_STATUS_LOADING;
        // UI handlers are told before the PtrHandler starts the actual refresh.
        for (PtrUIHandler handler : new ArrayList<PtrUIHandler>(mPtrUIHandlers)) {
            handler.onUIRefreshBegin(this);
        }
        if (mPtrHandler != null) {
            mPtrHandler.onRefreshBegin(this);
        }
    }

    /**
     * Ends a refresh started by a pull: the header closes and the UI handlers are reset.
     */
    public final void refreshComplete() {
        // Ignored unless a refresh is running, so a second call, or a call without a refresh, does
        // nothing.
        if (mStatus != PTR_STATUS_LOADING) {
            return;
        }
        mStatus = PTR_STATUS_COMPLETE;
        for (PtrUIHandler handler : new ArrayList<PtrUIHandler>(mPtrUIHandlers)) {
            handler.onUIRefreshComplete(this);
        }
        // Already at rest: reset now. Still pulled with no finger down: scroll closed, and the
        // movement resets at the end. Held by the finger: the reset waits until the frame reaches
        // rest.
        if (mPtrIndicator.isInStartPosition()) {
            tryToNotifyReset();
        } else if (!mPtrIndicator.isUnderTouch()) {
            mScrollChecker.tryToScrollTo(0, mDurationToCloseHeader);
        }
    }

    private void tryToNotifyReset() {
        // The status check means a LOADING frame dragged to 0 keeps loading until refreshComplete.
        if ((mStatus == PTR_STATUS_COMPLETE || mStatus == PTR_STATUS_PREPARE)
                && mPtrIndicator.isInStartPosition()) {
            for (PtrUIHandler handler : new ArrayList<PtrUIHandler>(mPtrUIHandlers)) {
                handler.onUIReset(this);
            }
            mStatus = PTR_STATUS_INIT;
        }
    }

    private void sendCancelEvent() {
        if (mLastMoveEvent == null) {
            return;
        }
        MotionEvent last = mLastMoveEvent;
        MotionEvent e = MotionEvent.obtain(last.getDownTime(), last.getEventTime() + ViewConfiguration.getLongPressTimeout(),
                MotionEvent.ACTION_CANCEL, last.getX(), last.getY(), last.getMetaState());
        // super.dispatchTouchEvent sends the event straight to the children without running the
        // pull handling in this class; the event was obtained here, so it is recycled after use.
        super.dispatchTouchEvent(e);
        e.recycle();
    }

    private void sendDownEvent() {
        if (mLastMoveEvent == null) {
            return;
        }
        MotionEvent last = mLastMoveEvent;
        MotionEvent e = MotionEvent.obtain(last.getDownTime(), last.getEventTime(),
                MotionEvent.ACTION_DOWN, last.getX(), last.getY(), last.getMetaState());
        // Carries the last move's down time and position, so children see a gesture that begins
        // where the finger now is.
        super.dispatchTouchEvent(e);
        e.recycle();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops a settling scroll so that no frame callback runs after detach.
        mScrollChecker.abort();
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Children inflated from XML get FrameLayout params, which are the MarginLayoutParams that
        // onMeasure and onLayout expect.
        return new LayoutParams(getContext(), attrs);
    }

    /** Moves header and content to a position over a duration, frame by frame. */
    private class ScrollChecker implements Runnable {

        private final Scroller mScroller;
        private int mLastFlingY;
        private boolean mIsRunning = false;

        ScrollChecker(Context context) {
            mScroller = new Scroller(context);
        }

        @Override
        public void run() {
            // The Scroller runs from 0 toward to - from, and each frame moves by the difference
            // since the last frame through movePos, so touch and animated moves share one path;
            // e.g. 120 to 0 with curY 0, -40, -90, -120 gives steps of -40, -50 and -30.
            boolean finish = !mScroller.computeScrollOffset() || mScroller.isFinished();
            int curY = mScroller.getCurrY();
            int deltaY = curY - mLastFlingY;
            if (deltaY != 0) {
                movePos(deltaY);
            }
            if (!finish) {
                mLastFlingY = curY;
                // The next step runs on the next animation frame.
                postOnAnimation(this);
            } else {
                mIsRunning = false;
                removeCallbacks(this);
                // A scroll that ends at rest also tries the reset directly.
                if (mPtrIndicator.isInStartPosition()) {
                    tryToNotifyReset();
                }
            }
        }

        /**
         * Does nothing when no scroll is running.
         */
        void abort() {
            if (mIsRunning) {
                if (!mScroller.isFinished()) {
                    mScroller.forceFinished(true);
                }
                mIsRunning = false;
                removeCallbacks(this);
            }
        }

        void tryToScrollTo(int to, int duration) {
            int from = mPtrIndicator.getCurrentPosY();
            // Already at the target, there is nothing to animate, but arriving at rest still gets
            // a chance to reset.
            if (from == to) {
                if (to == 0) {
                    tryToNotifyReset();
                }
                return;
            }
            abort();
            mLastFlingY = 0;
            // Only deltas are used, so the Scroller counts from 0 and the target is relative to
            // the current position.
            mScroller.startScroll(0, 0, 0, to - from, duration);
            mIsRunning = true;
            postOnAnimation(this);
        }
    }
}
