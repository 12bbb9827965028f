package com.britenix.lafaso.ui.widget.pullrefresh;

import com.britenix.lafaso.ui.widget.pullrefresh.indicator.PtrIndicator;

/**
 * The handler be invoked when ptr ui changes.
 */
public interface PtrUIHandler {

    /**
     * When the UI reset to default state. Such as you can hide the arrow image.
     * 方法执行在UI线程
     *
     * @param frame PtrFrameLayout
     */
    void onUIReset(PtrFrameLayout frame);

    /**
     * You must prepare to begin. Such as you can show arrow image.
     * 方法执行在UI线程 processing
     *
     * @param frame PtrFrameLayout
     */
    void onUIRefreshPrepare(PtrFrameLayout frame);

    /**
     * When refresh begin.
     * 方法执行在UI线程
     *
     * @param frame PtrFrameLayout
     */
    void onUIRefreshBegin(PtrFrameLayout frame);

    /**
     * Refresh completed. But the UI may still showing "refreshing".
     * 方法执行在UI线程
     *
     * @param frame PtrFrameLayout
     */
    void onUIRefreshComplete(PtrFrameLayout frame);

    /**
     * When position change.
     * You must make good use of the value in <code>ptrIndicator</code>.
     * 方法执行在UI线程
     * @see PtrIndicator
     *
     * @param frame      PtrFrameLayout
     * @param isUnderTouch finger is touching or not
     * @param status     ptr status
     * @param ptrIndicator position indicator
     */
    void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status,
                            PtrIndicator ptrIndicator);
}
