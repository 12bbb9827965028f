/*
 * Contract for a cart animation that a host layout draws. Callers supply the layout and the start
 * point with its x and y deltas, then call start.
 */
package com.jalsalia.search.ui.widget.cartanimation;

import android.graphics.Canvas;
import android.view.View;

//1 设置加入购物车对应的布局
//2 在图层的dispatchDraw调用isDrawingAnimation 绘制动画
public interface IFloatCartAnimation {
    void close();

    void stopAllShow();

    boolean isDrawingAnimation(Canvas canvas);

    /**
     * 设置动画布局
     *
     * @param layout
     */
    void setAnimationLayout(View layout);

    /**
     * 设置起始坐标（x, y）及X、Y偏移量
     */
    void setCoordDelta(float x, float y, float xDelta, float yDelta);

    /**
     * 动画开始
     */
    void start();
}
