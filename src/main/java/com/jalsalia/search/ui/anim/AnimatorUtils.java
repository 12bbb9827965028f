/*
 * Slides a view vertically by its own height through ObjectAnimator on the "y" property. pullIn
 * moves the view from one height above down to 0, and pushOut moves it back up. Each call attaches
 * the listeners, starts the animation at once and returns the running animator so the caller can
 * cancel it.
 */
package com.jalsalia.search.ui.anim;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

public class AnimatorUtils {

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static ValueAnimator pullIn(final View v, final long duration, final Animator.AnimatorListener listener, ValueAnimator.AnimatorUpdateListener updateListener) {

        // The offset is read from getHeight() when the call is made. A view not yet laid out has
        // height 0, so the animation would not move it.
        ValueAnimator animator = ObjectAnimator.ofFloat(v, "y", -v.getHeight(), 0.0f);
        animator.setDuration(duration);
        animator.addListener(listener);
        animator.setTarget(v);
        if (updateListener != null) animator.addUpdateListener(updateListener);
        animator.start();

        return animator;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static ValueAnimator pushOut(final View v, final long duration, final Animator.AnimatorListener listener, ValueAnimator.AnimatorUpdateListener updateListener) {

        ValueAnimator animator = ObjectAnimator.ofFloat(v, "y", 0.0f, -v.getHeight());
        animator.setDuration(duration);
        animator.addListener(listener);
        animator.setTarget(v);
        if (updateListener != null) animator.addUpdateListener(updateListener);
        animator.start();

        return animator;
    }

}
