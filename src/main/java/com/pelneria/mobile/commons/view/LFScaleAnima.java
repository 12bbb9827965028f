/*
 * Animates a view's height between two values by rewriting its layout height on each animation
 * frame. This drives a real relayout, not a scaled drawing.
 */
package com.pelneria.mobile.commons.view;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class LFScaleAnima extends Animation {
	private final float mStartHeight;
	private final float mDeltaHeight;
	private View view;

	public LFScaleAnima(float startHeight, float endHeight,View view) {
		this.mStartHeight = startHeight;
		// The change is stored once so each frame needs only one multiply. For example, start 100
		// and end 300 give a delta of 200.
		this.mDeltaHeight = endHeight - mStartHeight;
		this.view = view;

	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		// The height is linear in the interpolated time. With start 100 and delta 200, time 0.5
		// gives 200. A negative delta shrinks the view.
		lp.height = (int) (mStartHeight + mDeltaHeight * interpolatedTime);
		view.setLayoutParams(lp);
	}

	@Override
	public boolean willChangeBounds() {
		// Returns true because the view's size really changes each frame.
		return true;
	}
}
