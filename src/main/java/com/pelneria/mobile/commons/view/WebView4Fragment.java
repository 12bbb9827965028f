/*
 * A WebView that can report whether its content can still scroll horizontally, and that nudges its
 * vertical scroll by one pixel and back on the first touch-down only, after which isShake stays
 * false.
 */
package com.pelneria.mobile.commons.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

public class WebView4Fragment extends WebView {
	private boolean isShake = true;

	public WebView4Fragment(Context context) {
		super(context);
	}
	
	public WebView4Fragment(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public boolean canScrollHor(int direction) {
		boolean result = false;
		final int offset = computeHorizontalScrollOffset();
		// The range is how far the content can scroll: for example, 1000 - 400 = 600. A range of 0
		// means the content fits, so the result stays false.
		final int range = computeHorizontalScrollRange() - computeHorizontalScrollExtent();
		if (range != 0) {
			if (direction < 0) {
				result = offset > 0 ? true : false;
			} else {
				// Scrolling right is allowed while the offset is below range - 1; with a range of
				// 600, offset 599 already counts as the end.
				result = offset < range - 1 ? true : false;
			}
		}
		return result;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(isShake && event.getAction() == MotionEvent.ACTION_DOWN){
			int temp_ScrollY = getScrollY();
			// Moves down 1 px and straight back to the saved position, leaving the scroll position
			// unchanged.
			this.scrollTo(getScrollX(), getScrollY()+1);
			this.scrollTo(getScrollX(), temp_ScrollY);
			isShake = false;
		}
		return super.onTouchEvent(event);
	}
}
