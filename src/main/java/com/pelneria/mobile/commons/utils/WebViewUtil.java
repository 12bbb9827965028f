/*
 * Stops any page load and destroys the given WebView, then removes its child views; a null
 * argument is ignored.
 */
package com.pelneria.mobile.commons.utils;

import android.webkit.WebView;

public class WebViewUtil {
    /**
     * 释放WebView资源
     * 
     * @param webView
     */
    public static void destoryWebView(WebView webView) {
        if (webView != null) {
            webView.stopLoading();
            webView.destroy();
            webView.removeAllViews();
    
        }
    }

}
