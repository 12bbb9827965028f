package com.britenix.lafaso.ui.widget.pulltozoomview.strip;

import android.view.ViewGroup;

/**
 * 
 * 可滚动内容布局需实现的接口
 *
 */
public interface Scrollable {
    /**
     * 返回当前的Y位置
     */
    public int getCurrentScrollY();

    /**
     * 滚动到y坐标位置
     *
     * @param y 滚动到的Y坐标
     */
    public void scrollVerticallyTo(int y);

    /**
     * 设置可滚动view对事件的回调实例
     * 
     * @param callbacks
     *            可滚动view对事件的回调实例
     */
    public void setScrollViewCallbacks(ObservableScrollViewCallbacks callbacks);

    /**
     * 设定父容器
     * @param group
     */
    public void setTouchInterceptionViewGroup(ViewGroup group);
}
