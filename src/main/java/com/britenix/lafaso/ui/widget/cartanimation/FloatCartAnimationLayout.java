/*
 * Draws its children, then passes the same canvas to the current cart animation, so the animation
 * paints on top of them on every frame.
 */
package com.britenix.lafaso.ui.widget.cartanimation;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 购物车加减动画Layout
 * 
 */
public class FloatCartAnimationLayout extends RelativeLayout {

	/**
	 * Null until startCartAnimation; while null, only the children are drawn.
	 */
	IFloatCartAnimation cartAnimation;

	public FloatCartAnimationLayout(Context context) {
		super(context);
	}

	public FloatCartAnimationLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 开启动画
	 * 
	 * @param cartAnimation
	 *            购物车动画
	 */
	public void startCartAnimation(IFloatCartAnimation cartAnimation) {
		this.cartAnimation = cartAnimation;
		cartAnimation.start();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (cartAnimation != null) {
			cartAnimation.isDrawingAnimation(canvas);
		}
	}

}
