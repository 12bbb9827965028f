/*
 * A ViewPager whose touch dispatch catches any exception thrown by the standard handling and
 * reports the event as not consumed by returning false, instead of letting the exception
 * propagate.
 */
package com.synerel.sdk.advertise.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class HackyViewPager extends ViewPager{
	public HackyViewPager(Context context) {
		super(context);
	}

	public HackyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		try {
			return super.dispatchTouchEvent(ev);
		} catch (IllegalArgumentException e) {
		} catch (Exception e) {
		}
		return false;
	}
}
