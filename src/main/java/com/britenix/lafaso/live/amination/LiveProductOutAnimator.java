/*
 * Fades a view out for the AndroidViewAnimations framework: prepare queues one ObjectAnimator that
 * takes the view's alpha from 1 to 0.
 */
package com.britenix.lafaso.live.amination;

import android.view.View;

import com.daimajia.androidanimations.library.BaseViewAnimator;
import com.nineoldandroids.animation.ObjectAnimator;

public class LiveProductOutAnimator extends BaseViewAnimator {

    @Override
    public void prepare(View target) {
        getAnimatorAgent().playTogether(
                ObjectAnimator.ofFloat(target, "alpha", 1, 0)
        );
    }
}
