/*
 * Holds the pull state that a PtrFrameLayout updates on each touch and scroll and that its header
 * reads. Touch calls record damped per-move offsets. setCurrentPos keeps both the new and the
 * previous position so callers can detect threshold crossings. The refresh threshold is kept in
 * step with the header height and ratio.
 */
package com.velrara.sdk.uilib.widget.recyclerview.ptr.indicator;

/**
 * Tracks the pull offset of a PtrFrameLayout: where the content sits (0 = at rest), the header
 * height, and how far it must be pulled before a release starts a refresh.
 */
public class PtrIndicator {

    private int mCurrentPos = 0;
    private int mLastPos = 0;
    private int mHeaderHeight;
    private int mOffsetToRefresh = 0;
    private float mRatioOfHeaderHeightToRefresh = 1.2f;
    private float mResistance = 1.7f;
    private boolean mIsUnderTouch = false;
    private float mLastMoveX;
    private float mLastMoveY;
    private float mOffsetX;
    private float mOffsetY;

    public void onPressDown(float x, float y) {
        mIsUnderTouch = true;
        mLastMoveX = x;
        mLastMoveY = y;
    }

    public void onMove(float x, float y) {
        mOffsetX = x - mLastMoveX;
        // Vertical movement is divided by the resistance but horizontal movement is not. A 34px
        // finger move down with resistance 1.7 gives an offset of 20.
        mOffsetY = (y - mLastMoveY) / mResistance;
        mLastMoveX = x;
        mLastMoveY = y;
    }

    public void onRelease() {
        mIsUnderTouch = false;
    }

    public boolean isUnderTouch() {
        return mIsUnderTouch;
    }

    public float getOffsetX() {
        return mOffsetX;
    }

    public float getOffsetY() {
        return mOffsetY;
    }

    public void setResistance(float resistance) {
        mResistance = resistance;
    }

    /**
     * Both setters recompute the threshold, so they may be called in either order; with height 100
     * and ratio 1.2 it is 120. Until a height is set the threshold is 0, so any position counts as
     * over it.
     */
    public void setRatioOfHeaderHeightToRefresh(float ratio) {
        mRatioOfHeaderHeightToRefresh = ratio;
        mOffsetToRefresh = (int) (mHeaderHeight * ratio);
    }

    public void setHeaderHeight(int height) {
        mHeaderHeight = height;
        mOffsetToRefresh = (int) (mRatioOfHeaderHeightToRefresh * mHeaderHeight);
    }

    public int getHeaderHeight() {
        return mHeaderHeight;
    }

    public int getOffsetToRefresh() {
        return mOffsetToRefresh;
    }

    public void setCurrentPos(int current) {
        // The old value moves to last before the new one is stored, so last is the position before
        // the most recent call.
        mLastPos = mCurrentPos;
        mCurrentPos = current;
    }

    public int getCurrentPosY() {
        return mCurrentPos;
    }

    public int getLastPosY() {
        return mLastPos;
    }

    public boolean isInStartPosition() {
        return mCurrentPos == 0;
    }

    public boolean hasLeftStartPosition() {
        return mCurrentPos > 0;
    }

    public boolean isOverOffsetToRefresh() {
        // Reaching the threshold exactly counts as over it.
        return mCurrentPos >= mOffsetToRefresh;
    }

    public boolean willOverTop(int to) {
        return to < 0;
    }
}
