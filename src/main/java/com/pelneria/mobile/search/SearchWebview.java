package com.pelneria.mobile.search;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The search screen's H5 panels (hot words, search history), which call back into the app through
 * the js2java_android bridge.
 */
public class SearchWebview extends WebView {
	public SearchWebview(Context context) {
		super(context);
	}

	public SearchWebview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
