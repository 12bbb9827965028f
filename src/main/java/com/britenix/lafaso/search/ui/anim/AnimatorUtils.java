/*
 * Slides a view vertically between its laid-out position and one full height above it. Each method
 * starts the animator at once and returns it so the caller can cancel or inspect it.
 */
package com.britenix.lafaso.search.ui.anim;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.view.View;

public class AnimatorUtils {

    @TargetApi(11)
    public static ValueAnimator pullIn(View view, final long duration, final Animator.AnimatorListener startListener,
                                                final ValueAnimator.AnimatorUpdateListener updateListener) {
        // The height is read at call time, so a view that has not been laid out yet has height 0
        // and does not move.
        final ValueAnimator va = ObjectAnimator.ofFloat(view, "y", -view.getHeight(), 0);
        va.setDuration(duration);
        va.addListener(startListener);
        va.setTarget(view);
        if (updateListener != null) {
            va.addUpdateListener(updateListener);
        }

        va.start();
        return va;

    }


    @TargetApi(11)
    public static ValueAnimator pushOut(View view, final long duration, final Animator.AnimatorListener endListener,
                                        final ValueAnimator.AnimatorUpdateListener updateListener) {
        // Reverse of pullIn: for example, a 120 px bar moves from y 0 to y -120 and ends entirely
        // above its parent's top edge.
        final ValueAnimator va = ObjectAnimator.ofFloat(view, "y", 0, -view.getHeight());
        va.setDuration(duration);
        va.addListener(endListener);
        va.setTarget(view);
        if (updateListener != null) {
            va.addUpdateListener(updateListener);
        }

        va.start();
        return va;

    }

}
