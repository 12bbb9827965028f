package com.britenix.lafaso.ui.widget.pulltozoomview.strip;

/***
 * 可滚动View的事件回调
 */
public interface ObservableScrollViewCallbacks {
	/**
	 * View滚动是触发的回调事件
	 * 
	 * @param scrollY
	 *            垂直滚动的Y坐标
	 * @param firstScroll
	 * @param dragging
	 */
	public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging);

	/**
	 * 按下ScrollView后触发的回调事件，down事件
	 */
	public void onDownMotionEvent();

	/**
	 * 按下松开时触发的回调事件,up事件
	 * 
	 * @param scrollState
	 *            ScrollView的滚动状态，可以分别是停止、向上滚动、向下滚动
	 */
	public void onUpOrCancelMotionEvent(ScrollState scrollState);
	
	
	/**
	 * 滚动到顶部触发事件
	 */
	public void onTopEvent();
}
