/*
 * Controls when a parent may take over the WebView's touch gesture. While the page can still
 * scroll, each event asks the parent not to intercept.
 */
package com.pelneria.mobile.commons.view;

import android.content.Context;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * 禁止WebView滚动到边沿以后分发到父控件，主要用于底层有ScrollView上层有WebView的情况，
 * 有这个设置，ScrollView就不会在webview滑动到边沿的时候响应WebVIew的滚动。
 * 
 * */
public class LFWebView extends WebView{
	
	private Boolean enableScroll = true; 
	private float rawY = 0;

	public LFWebView(Context context) {
		super(context);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
	
		if (event.getAction() == MotionEvent.ACTION_DOWN){
			enableScroll = true;
			rawY = event.getRawY();
		}else if (event.getAction() == MotionEvent.ACTION_MOVE){
			// Once the finger has moved more than 100 pixels vertically from DOWN, the parent may
			// intercept. The event is then reported as not handled.
			if (Math.abs(event.getRawY() - rawY) > 100){
				getParent().requestDisallowInterceptTouchEvent(false);
				return false;
			}
		}
		if (getParent() != null)
			getParent().requestDisallowInterceptTouchEvent(enableScroll);
		return super.onTouchEvent(event);
	}

	@Override
	protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
		if (getParent() != null)
			enableScroll = false;
		super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
	}
	
}
