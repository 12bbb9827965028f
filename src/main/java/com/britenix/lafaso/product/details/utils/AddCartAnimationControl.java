/*
 * Plays the add-to-cart animation: a "+N" label travels from the pressed button to the cart view
 * inside a full-screen overlay window. startAnimation inflates the overlay, adds it to the
 * WindowManager and builds a ProductListCartAnimation whose finish callback notifies the caller's
 * listener first and then removes the overlay. mapPathToProductListCartAnimation turns the two
 * views' screen positions into a start point and a travel delta, shifting both Y values by the
 * same status bar offset.
 */
package com.britenix.lafaso.product.details.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;
import com.britenix.lafaso.R;
import com.britenix.lafaso.ui.widget.cartanimation.FloatCartAnimationLayout;
import com.britenix.lafaso.ui.widget.cartanimation.FloatCartAnimationListener;
import com.britenix.lafaso.ui.widget.cartanimation.IFloatCartAnimation;
import com.britenix.lafaso.ui.widget.cartanimation.ProductListCartAnimation;

import java.lang.reflect.Field;

/**
 * 加入购物车动画
 * 
 */
public class AddCartAnimationControl {

	public AddCartAnimationControl() {
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(HackLoger.class);
		}
	}

	public static void startAnimation(final Activity context, View btn,
			View mCartView, String addSize,
			final FloatCartAnimationListener cartAnimationlistener) {
		final FloatCartAnimationLayout animationLayout = (FloatCartAnimationLayout) LayoutInflater
				.from(context).inflate(R.layout.layout_float_cart_animation,
						null);
		final WindowManager mWindowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		final LayoutParams lp = new LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,
				FrameLayout.LayoutParams.FILL_PARENT);
		TextView animaView = (TextView) animationLayout
				.findViewById(R.id.animation_img);
		animaView.setText("+" + addSize);
		lp.format = PixelFormat.TRANSLUCENT;
		// A non-focusable, non-touchable toast-type window, so taps reach the activity beneath
		// while the label moves; FLAG_KEEP_SCREEN_ON holds the screen on while the overlay is
		// attached.
		lp.type = WindowManager.LayoutParams.TYPE_TOAST;
		lp.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
				| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
		mWindowManager.addView(animationLayout, lp);
		// The same view as animaView, found again by the same id.
		View img = animationLayout.findViewById(R.id.animation_img);

		ProductListCartAnimation cartAnimation = new ProductListCartAnimation(
				img, new FloatCartAnimationListener() {
					{
						if (ClassVerifier.PREVENT_VERIFY) {
							System.out.println(HackLoger.class);
						}
					}

					@Override
					public void onAnimationFinish() {
						if (cartAnimationlistener != null) {
							cartAnimationlistener.onAnimationFinish();
						}
						// The only place the overlay is removed, so it stays in the window until
						// the animation reports its end.
						mWindowManager.removeView(animationLayout);
					}

				}, context);
		IFloatCartAnimation animation = mapPathToProductListCartAnimation(
				context, btn, mCartView, img, cartAnimation);
		animation.setAnimationLayout(animationLayout);
		animationLayout.startCartAnimation(animation);
	}

	private static ProductListCartAnimation mapPathToProductListCartAnimation(
			Activity context, View startView, View endView,
			View mAnimationView, ProductListCartAnimation cartAnimation) {

		int[] toXy = new int[2];
		endView.getLocationOnScreen(toXy);
		int[] fromXy = new int[2];
		startView.getLocationOnScreen(fromXy);

		// 减去状态栏
		toXy[1] -= getStatusHeight(context);
		fromXy[1] -= getStatusHeight(context);

		int halfBtnWidth = mAnimationView.getWidth() / 2;
		int halfBtnHeight = mAnimationView.getHeight() / 2;

		// halfBtnWidth equals getWidth() / 2, so the X start reduces to the button's left edge
		// plus its left padding.
		float mCurrentX = fromXy[0] - halfBtnWidth + mAnimationView.getWidth()
				/ 2 + startView.getPaddingLeft();
		float mCurrentY = fromXy[1] - halfBtnHeight
				+ startView.getPaddingTop();

		// Deltas run from the label's center at the button to the cart view's center, and the
		// status offset S cancels out. Example: label 40x40, button at (100, 500) with padding 8
		// left and 6 top, cart at (300, 80) sized 60x60: start X is 100 - 20 + 20 + 8 = 108, start
		// Y is 500 - S - 20 + 6, X delta is 300 + 30 - 120 = 210, Y delta is (80 - S + 30) - (500
		// - S + 20) = -410.
		float mXDelta = toXy[0] + endView.getWidth() / 2
				- (fromXy[0] + halfBtnWidth);
		float mYDelta = toXy[1] + endView.getHeight() / 2
				- (fromXy[1] + halfBtnHeight);

		cartAnimation.setCoordDelta(mCurrentX, mCurrentY, mXDelta, mYDelta);
		return cartAnimation;
	}

	/**
	 * 通过反射机制，获取状态栏高度偏移
	 */
	private static int getStatusHeight(Activity activity) {
		// Reads the status_bar_height dimension id from the platform's internal dimen class by
		// reflection and resolves it to pixels; any exception leaves 0. The returned value always
		// adds a further 50 pixels.
		int statusHeight = 0;
		try {
			Class<?> c = Class.forName("com.android.internal.R$dimen");
			Object obj = c.newInstance();
			Field field = c.getField("status_bar_height");
			int x = Integer.parseInt(field.get(obj).toString());
			statusHeight = activity.getResources().getDimensionPixelSize(x);
		} catch (Exception e) {
			e.getMessage();
		}
		return statusHeight + 50;
	}
}
