/*
 * Fades a view in for the AndroidViewAnimations framework: prepare queues one ObjectAnimator that
 * takes the view's alpha from 0 to 1.
 */
package com.britenix.lafaso.live.amination;

import android.view.View;

import com.daimajia.androidanimations.library.BaseViewAnimator;
import com.nineoldandroids.animation.ObjectAnimator;

public class LiveProductInAnimator extends BaseViewAnimator {

    @Override
    public void prepare(View target) {
        getAnimatorAgent().playTogether(
                ObjectAnimator.ofFloat(target, "alpha", 0, 1)
        );
    }
}
