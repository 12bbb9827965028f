package com.pelneria.mobile.commons.lfwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A centre view over a left and a right menu: a swipe right shows the left menu, a swipe left the
 * right one (each when allowed), a swipe back returns to the centre.
 */
public class SlideMenu extends FrameLayout {
	private static final int SWIPE_DISTANCE = 60;
	private View left;
	private View right;
	private View center;
	private boolean canLeft = true;
	private boolean canRight = true;
	private float downX;

	public SlideMenu(Context context) {
		super(context);
	}

	public SlideMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private View put(View old, View view) {
		if (old != null) {
			removeView(old);
		}
		addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		return view;
	}

	public void setLeftView(View view) {
		left = put(left, view);
		left.setVisibility(GONE);
		bringCenterToFront();
	}

	public void setRightView(View view) {
		right = put(right, view);
		right.setVisibility(GONE);
		bringCenterToFront();
	}

	public void setCenterView(View view) {
		center = put(center, view);
	}

	private void bringCenterToFront() {
		if (center != null) {
			center.bringToFront();
		}
	}

	public void setCanSliding(boolean left, boolean right) {
		canLeft = left;
		canRight = right;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
		} else if (ev.getAction() == MotionEvent.ACTION_UP && center != null) {
			float dx = ev.getX() - downX;
			if (dx > SWIPE_DISTANCE) {
				slide(right != null && right.getVisibility() == VISIBLE ? null : (canLeft ? left : null), 1);
			} else if (dx < -SWIPE_DISTANCE) {
				slide(left != null && left.getVisibility() == VISIBLE ? null : (canRight ? right : null), -1);
			}
		}
		return false;
	}

	/** Shows menu beside the centre on the given side, or the centre alone when menu is null. */
	private void slide(View menu, int direction) {
		if (left != null) {
			left.setVisibility(menu == left ? VISIBLE : GONE);
		}
		if (right != null) {
			right.setVisibility(menu == right ? VISIBLE : GONE);
		}
		center.setTranslationX(menu == null ? 0 : direction * getWidth() * 0.7f);
	}
}
