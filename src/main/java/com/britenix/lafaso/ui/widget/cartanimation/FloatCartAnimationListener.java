package com.britenix.lafaso.ui.widget.cartanimation;

/**
 * 悬浮购物车动画监听
 * 
 */
public interface FloatCartAnimationListener {

	/**
	 * 动画结束
	 */
	void onAnimationFinish();
}
