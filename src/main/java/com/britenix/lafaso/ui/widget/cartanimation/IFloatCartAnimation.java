package com.britenix.lafaso.ui.widget.cartanimation;

import android.graphics.Canvas;
import android.view.View;

/**
 * application 插值器
 * 
 */
public interface IFloatCartAnimation {

	/**
	 * 开启动画
	 */
	void start();

	/**
	 * 设置动画上 X,Y 的坐标
	 * 
	 * @param x
	 * @param y
	 */
	void setCoordDelta(float x, float y, float xDelta, float yDelta);

	/**
	 * 停止动画
	 */
	void stopAllShow();

	/**
	 * 关闭
	 */
	void close();

	/**
	 * 动画View
	 * 
	 * @param createAnimationLayout
	 */
	void setAnimationLayout(View createAnimationLayout);

	/**
	 * Canvas 画面板
	 */
	public boolean isDrawingAnimation(Canvas canvas);

}
