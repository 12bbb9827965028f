/*
 * Prepares a slide-in from the left: the target starts shifted left by its own width and moves to
 * its laid-out position, while alpha is held at 1. A view of width 0 does not move.
 */
package com.britenix.lafaso.cart.amination;

import android.view.View;

import com.daimajia.androidanimations.library.BaseViewAnimator;
import com.nineoldandroids.animation.ObjectAnimator;

public class CartFadeInLeftAnimator extends BaseViewAnimator {
	
        @Override
        public void prepare(final View target) {
        	getAnimatorAgent().playTogether(
                    	ObjectAnimator.ofFloat(target, "alpha", 1, 1),
                    	ObjectAnimator.ofFloat(target, "translationX",-target.getWidth(), 0)
            );
        }
}
