package com.pelneria.mobile.commons.utils;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

public class LFAnimationUtils {
	private static final long SHOP_POP_DURATION = 300;

	/**
	 * Starts the frame animation in image and shows it, or stops it and hides the image.
	 */
	public static void animationOnOff(ImageView image, AnimationDrawable animation, boolean on) {
		if (image == null) {
			return;
		}
		if (on) {
			image.setVisibility(View.VISIBLE);
			if (animation != null) {
				if (image.getDrawable() != animation) {
					image.setImageDrawable(animation);
				}
				animation.start();
			}
		} else {
			if (animation != null) {
				animation.stop();
			}
			image.setVisibility(View.GONE);
		}
	}

	/** The shop pop-up slides in from the bottom. */
	public static Animation getShopPopEnterAnima() {
		Animation a = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
		a.setDuration(SHOP_POP_DURATION);
		return a;
	}

	/** ... and slides out to the bottom. */
	public static Animation getShopPopExitAnima() {
		Animation a = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
		a.setDuration(SHOP_POP_DURATION);
		a.setFillAfter(true);
		return a;
	}
}
