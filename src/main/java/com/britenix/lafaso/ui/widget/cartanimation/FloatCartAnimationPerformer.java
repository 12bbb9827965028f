/*
 * Plays an add-to-cart effect in a full-screen overlay window: the layout is inflated, added
 * through the WindowManager, and its label set to "+" plus the given text. The start point and the
 * travel to the target's centre come from screen positions, and a ProductListCartAnimation draws
 * the label along that path. When it finishes, the caller's listener runs and the overlay is
 * removed.
 */
package com.britenix.lafaso.ui.widget.cartanimation;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.TextView;

import com.britenix.lafaso.R;

/**
 * 悬浮购物车动画表演者
 * 
 */
public class FloatCartAnimationPerformer {

	/**
	 * 抛物线展示购物车动画 开启动画
	 * 
	 * @param mStartView
	 *            起始View
	 * @param mDstView
	 *            到达View
	 * @param mShowText
	 *            动画显示的文字
	 * @param cartAnimationlistener
	 *            购物车监听
	 */
	public static void startAnimation(final Activity context, View mStartView,
			View mDstView, String mShowText,
			final FloatCartAnimationListener cartAnimationlistener) {
		final FloatCartAnimationLayout animationLayout = (FloatCartAnimationLayout) LayoutInflater
				.from(context).inflate(R.layout.layout_float_cart_animation,
						null);

		final WindowManager mWindowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		final LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);

		TextView animaView = ((TextView) animationLayout
				.findViewById(R.id.animation_img));
		animaView.setText("+" + mShowText);

		lp.format = PixelFormat.TRANSLUCENT;
		lp.type = LayoutParams.TYPE_APPLICATION;
		// The overlay takes no focus and no touches, so input reaches the activity below while the
		// label flies, and the screen stays on meanwhile.
		lp.flags = LayoutParams.FLAG_NOT_FOCUSABLE
				| LayoutParams.FLAG_NOT_TOUCHABLE
				| LayoutParams.FLAG_KEEP_SCREEN_ON;
		mWindowManager.addView(animationLayout, lp);

		final View img = animationLayout.findViewById(R.id.animation_img);
		IFloatCartAnimation animation = mapPathToProductListCartAnimation(
				context, mStartView, mDstView, img,
				new ProductListCartAnimation(img,
						new FloatCartAnimationListener() {
							@Override
							public void onAnimationFinish() {
								if (cartAnimationlistener != null) {
									cartAnimationlistener.onAnimationFinish();
								}
								// Removal follows the caller's callback; each overlay exists only
								// for its one animation.
								mWindowManager.removeView(animationLayout);
							}
						}, context));
		// Must come before startCartAnimation: start() invalidates this layout, and without it
		// that call fails on a null field.
		animation.setAnimationLayout(animationLayout);

		animationLayout.startCartAnimation(animation);
	}

	/**
	 * 商品列表加入购物车动画
	 * 
	 * @param mAnimationView
	 *            动画View
	 * @param cartAnimation
	 *            购物车动画
	 * @return
	 */
	private static ProductListCartAnimation mapPathToProductListCartAnimation(
			Activity context, View startView, View endView,
			View mAnimationView, ProductListCartAnimation cartAnimation) {
		int[] position_end = new int[2];
		endView.getLocationOnScreen(position_end);

		int[] position_start = new int[2];
		startView.getLocationOnScreen(position_start);
		// Both y values move by the same amount, so the deltas below are unchanged and only the
		// start y shifts into overlay coordinates.
		position_end[1] = position_end[1] - getStatusHeight(context);
		position_start[1] = position_start[1] - getStatusHeight(context);

		mAnimationView.measure(
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		int circle_r = mAnimationView.getMeasuredWidth() / 2;
		int circle_r2 = mAnimationView.getMeasuredHeight() / 2;

		// circle_r is the same width / 2 that is added back, so mStartLeft equals
		// position_start[0]; a width of 41 gives -20 + 20.
		int mStartLeft = position_start[0] - circle_r
				+ mAnimationView.getMeasuredWidth() / 2;

		int newStartLeft = mStartLeft + startView.getPaddingLeft();
		int newStartTop = position_start[1] - circle_r2
				+ startView.getPaddingTop();

		float mCurrentX = newStartLeft;
		float mCurrentY = newStartTop;
		// Distance from the start view's left plus half the label to the end view's centre: start
		// x 100 with a 40 px label gives 120, end x 600 with width 80 gives 640, so mXDelta is
		// 520.
		float mXDelta = (position_end[0] + endView.getWidth() / 2)
				- (position_start[0] + circle_r);
		float mYDelta = (position_end[1] + endView.getHeight() / 2)
				- (position_start[1] + circle_r2);

		cartAnimation.setCoordDelta(mCurrentX, mCurrentY, mXDelta, mYDelta);
		return cartAnimation;
	}

	// 反射 获得状态栏高度
	private static int getStatusHeight(Activity context) {
		int statusHeight = 0;
		try {
			Class<?> dimenClass = Class.forName("com.android.internal.R$dimen");
			Object dimenInstance = dimenClass.newInstance();

			// Any exception leaves statusHeight at 0, so the method then returns just the fixed
			// 50.
			int statusBarHeightId = Integer.parseInt(dimenClass.getField("status_bar_height")
					.get(dimenInstance).toString());
			statusHeight = context.getResources().getDimensionPixelSize(statusBarHeightId);

		} catch (Exception e) {
			e.getMessage();
		}
		statusHeight += 50;
		return statusHeight;
	}

}
