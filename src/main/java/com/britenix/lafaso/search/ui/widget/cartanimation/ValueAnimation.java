/*
 * Moves a float linearly from a start value to a target over a fixed duration. The caller polls
 * animate() or animateForRoad() once per frame and reads getValue(). start() only arms the
 * animation, because the clock starts on the first poll. The finished flag is the state that
 * start(), both stepping methods and isFinished() share.
 */
package com.britenix.lafaso.search.ui.widget.cartanimation;

import android.view.animation.AnimationUtils;

/**
 * 按时间线性变化的数值动画
 */
public class ValueAnimation {

    private float mstartValue;
    private float mCurValue;// 当前值
    private float mDstValue; // 目的值
    /**
     * Starts true, so a new instance reports finished and its first start() always arms it.
     */
    private boolean mFinished = true;// 状态机标识，只有运行标识
    /**
     * -1 means armed but not yet polled, and the first poll replaces it with the current animation
     * time.
     */
    private long mStartTime;
    private long mDstTime;
    private long mDuration;

    // 设置目的值，时间重置
    public void start(float startValue, float dstValue, long duration) {
        // A running animation toward the same target is left alone, so calling start every frame
        // with an unchanged target does not restart it. For example, while running from 0 to 100,
        // start(40, 100, 300) is ignored but start(40, 80, 300) restarts from 40.
        if (mDstValue != dstValue || isFinished()) {
            mstartValue = startValue;
            mCurValue = startValue;
            mDstValue = dstValue;
            mDuration = duration;
            mStartTime = -1;
            mFinished = false;
        }
    }

    public void stop() {
        mFinished = true;
    }

    public void start(float dstValue, long duration) {
        start(mCurValue, dstValue, duration);
    }

    /**
     * 如果已经结束，那么数据就不在改变，不做处理
     */
    public boolean animate() {
        if (mFinished) {
            return false;
        }

        // Time counts from this first poll, not from start(). With start(0, 100, 200), the first
        // poll gives f=0 and value 0, and a poll 50 ms later gives f=0.25 and value 25.
        long time = AnimationUtils.currentAnimationTimeMillis();
        if (mStartTime == -1) {
            mStartTime = time;
            mDstTime = mStartTime + mDuration;
        }

        float f = (float) (time - mStartTime) / (mDstTime - mStartTime);
        // Past the end, progress is clamped so the value lands exactly on the target. This frame
        // still returns true, and the next call returns false.
        if (f > 1.0) {
            f = 1.0f;
            mFinished = true;
        }

        if (mCurValue == mDstValue) {
            mFinished = true;
        }

        mCurValue = mstartValue + (mDstValue - mstartValue) * f;
        return true;
    }

    /**
     * 如果已经结束，那么数据就不在改变，不做处理 设置目的值，自动方向，通过当前值和目标值判断方向
     */
    public boolean animateForRoad() {

        if (mFinished) {
            return false;
        }

        long time = AnimationUtils.currentAnimationTimeMillis();
        // 初始化起始时间
        if (mStartTime == -1) {
            mStartTime = time;
            mDstTime = mStartTime + mDuration;
        }

        // 时间进度处理
        float f = (float) (time - mStartTime) / (mDstTime - mStartTime);
        if (f > 1.0) {
            f = 1.0f;
            mFinished = true;
        }

        // 判断当前数值和状态机标识
        if (mstartValue < mDstValue) {
            if (mCurValue >= mDstValue) {
                mFinished = true;
            }
        } else {
            if (mCurValue <= mDstValue) {
                mFinished = true;
            }
        }
        // 设置当前值
        mCurValue = mstartValue + (mDstValue - mstartValue) * f;
        return true;
    }

    public void setValue(float value) {
        mCurValue = value;
    }

    public float getValue() {
        return mCurValue;
    }

    public float getDstValue() {
        return mDstValue;
    }

    public void setDstValue(float dstValue) {
        mDstValue = dstValue;
    }

    public boolean isFinished() {
        return mFinished;
    }

}
