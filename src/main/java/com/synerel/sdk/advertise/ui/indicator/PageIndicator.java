package com.synerel.sdk.advertise.ui.indicator;

import android.support.v4.view.ViewPager;

/**
 * An indicator bound to a ViewPager. As an OnPageChangeListener it receives the pager's page
 * events. The listener set through setOnPageChangeListener lets callers get those events via the
 * indicator.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {
    /**
     * 绑定ViewPager
     *
     * @param view
     */
    void setViewPager(ViewPager view);

    /**
     * 设置默认选中位置
     *
     * @param view
     * @param initialPosition
     */
    void setViewPager(ViewPager view, int initialPosition);

    /**
     * 设置ViewPager Item改变的Listener
     *
     * @param listener
     */
    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    /**
     * 设置当前item
     *
     * @param item
     */
    void setCurrentItem(int item);

    /**
     * 数据改变时调用
     */
    void notifyDataSetChanged();

    /**
     * Selects how the indicator draws the current page.
     */
    public static enum IndicatorType {
        /**
         * 默认实现
         */
        DEFAULT,
        /**
         * 指示点下方滑动线条实现
         */
        ANIM_LINE,
        /**
         * 指示点缩放动画实现
         */
        ANIM_CIRCLE,
    }
}
