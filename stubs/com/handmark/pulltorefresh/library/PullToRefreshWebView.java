// Stand-in for the PullToRefresh widget library (com.handmark.pulltorefresh.library): a web view
// that refreshes when pulled down at its top; the web view inside carries the id webview.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class PullToRefreshWebView extends PullToRefreshBase<WebView> {

	public PullToRefreshWebView(Context context) {
		super(context);
	}

	public PullToRefreshWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected WebView createRefreshableView(Context context, AttributeSet attrs) {
		WebView web = new WebView(context, attrs);
		web.setId(com.britenix.lafaso.R.id.webview);
		return web;
	}

	@Override
	protected boolean isReadyForPullStart() {
		return getRefreshableView().getScrollY() == 0;
	}

	@Override
	protected boolean isReadyForPullEnd() {
		WebView web = getRefreshableView();
		return web.getScrollY() + web.getHeight() >= (int) (web.getContentHeight() * web.getScale());
	}
}
