/*
 * Holds one animated shape: its quadratic path (start, control and end points), its small and big
 * circles, its last drawn position for working out heading, and the range of the big circle's
 * offset.
 */
package com.britenix.lafaso.search.ui.widget.cartanimation;

/**
 * 移动信息,主要是三个点 （起点、中间点、终点的坐标）
 * 这里的终点是购物车位置
 */
class MoveInfo {
    float xFrom, yFrom, xControl, yControl, xTo, yTo;
    CircleInfo mCircleSmall;
    /** 粘性动画的上一个坐标位置点 */
    float mLastX;
    /** 粘性动画的上一个坐标位置点 */
    float mLastY;
    CircleInfo mCircleBig;

    /* 粘性大圆有最大厚度 */
    float mMaxWith, mMinWith;

    /**
     * new一个SmallView 和 BigView,并初始化最大厚度和最小厚度
     */
    public MoveInfo(float radius, float maxWith) {
        // Worked: radius 10 and maxWith 40 give a small radius of 5, a big radius of 10 and a
        // minimum offset of 16.
        mCircleSmall = new CircleInfo(radius/2);
        mCircleBig = new CircleInfo(radius);
        mMaxWith = maxWith;
        mMinWith = mMaxWith * 0.4f;
    }

    public void setXY(float xFrom, float yFrom, float xControl, float yControl, float xTo, float yTo) {
        this.xFrom = xFrom;
        this.yFrom = yFrom;
        this.xControl = xControl;
        this.yControl = yControl;
        this.xTo = xTo;
        this.yTo = yTo;
    }
}
