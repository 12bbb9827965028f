/*
 * Mutable position and radius of one circle, drawn in the animation's translated, rotated canvas.
 */
package com.britenix.lafaso.search.ui.widget.cartanimation;

/**
 * 圆信息，做动画的时候需要
 */
class CircleInfo {
    /** 圆的横坐标位置 */
    float mX;
    /** 圆的纵坐标位置 */
    float mY;
    /** 圆的半径 */
    float mRadius;

    public CircleInfo(float radius) {
        mRadius = radius;
    }

}
