/*
 * Contract for pull-to-zoom widgets: access to the header, zoom and pulled root views, reading
 * styled attributes, and queries for header hiding, parallax, enabled and zooming state.
 */
package com.britenix.lafaso.ui.widget.pulltozoomview;

import android.content.res.TypedArray;
import android.view.View;

/**
 * 
 * 下拉缩放控件的接口
 *
 */
public interface IPullToZoom<T extends View> {

	public abstract View getHeaderView();

	public abstract T getPullRootView();

	public abstract View getZoomView();

	public abstract void handleStyledAttributes(TypedArray a);

	public abstract boolean isHideHeader();

	public abstract boolean isParallax();

	public abstract boolean isPullToZoomEnabled();

	public abstract boolean isZooming();

}
