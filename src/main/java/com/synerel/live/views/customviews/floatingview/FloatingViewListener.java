/*
 * Callback through which FloatingViewManager reports that the user dropped the floating views over
 * the trash zone.
 */
package com.synerel.live.views.customviews.floatingview;

/**
 * 悬浮窗监听: 悬浮窗被拖到删除区域而关闭时回调
 */
public interface FloatingViewListener {
    void onFinishFloatingView();
}
