/*
 * A ViewPager whose touch dispatch absorbs IllegalArgumentException instead of letting it
 * propagate.
 */
package com.britenix.lafaso.product.details.custom.imgBrowser;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class HackyViewPager extends ViewPager {
	
	public HackyViewPager(Context context) {
		super(context);
	}

	public HackyViewPager(Context context, AttributeSet attr) {
		super(context, attr);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean handled = false;
		try {
			// If the exception is thrown, handled stays false, so the event is reported as not
			// consumed.
			handled = super.dispatchTouchEvent(ev);
		} catch (IllegalArgumentException error) {
			// Do nothing
		}
		return handled;
	}

}
