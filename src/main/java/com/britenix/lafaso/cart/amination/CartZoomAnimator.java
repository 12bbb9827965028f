/*
 * Prepares a pulse on both axes together: scale goes 1.2, 0.8, 1.2, 0.9 and settles at 1.0, so the
 * view bounces and ends at normal size, while alpha stays at 1 throughout.
 */
package com.britenix.lafaso.cart.amination;

import android.view.View;

import com.daimajia.androidanimations.library.BaseViewAnimator;
import com.nineoldandroids.animation.ObjectAnimator;

public class CartZoomAnimator extends BaseViewAnimator {
	
        @Override
        public void prepare(final View target) {
        	getAnimatorAgent().playTogether(
                    	ObjectAnimator.ofFloat(target, "scaleX", 1.2f, 0.8f, 1.2f, 0.9f, 1.0f),
                    	ObjectAnimator.ofFloat(target, "scaleY", 1.2f, 0.8f, 1.2f, 0.9f, 1.0f),
                    	ObjectAnimator.ofFloat(target, "alpha", 1, 1)
            );
        }
}
