/*
 * Contract for showcase animations: start show and hide animations on a view with a listener, and
 * report the current state as one of the three constants.
 */
package com.britenix.lafaso.ui.widget.showcase.animation;

import android.animation.Animator;
import android.view.View;

public interface IAnimationController {

	public static final int STATE_ANIMATE_STOP = 0;
	public static final int STATE_ANIMATE_IN = 1;
	public static final int STATE_ANIMATE_OUT = 2;
	
	void showAnimation(View target, Animator.AnimatorListener listener);
	void hideAnimation(View ShowCase, Animator.AnimatorListener listener);
	int getAnimateState();
}
