package com.britenix.lafaso.search.ui.widget.cartanimation;

/**
 * 回调
 */
public interface CartAnimationListener {
    /**
     * 动画结束回调
     */
    public void onAnimationFinish();

    /**
     * 抛物线结束回调
     */
    public void onParabolaFinish();
}
