/*
 * Shows ready-made HTML in a WebView and forwards its events to one callback. loadUrl turns on
 * JavaScript, DOM storage and databases, and installs a WebViewClient for link taps, page finish
 * and main-frame errors. It also installs a WebChromeClient for progress, then loads the HTML with
 * url as its base. Each call replaces the clients set by any earlier call on the same WebView.
 */
package com.jalsalia.vchat.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 网页加载工具: shows HTML already fetched from url in the WebView (url as its base) and reports
 * link taps, progress, success and failure to the callback.
 */
public class WebViewUtils {

    /**
     * callback must not be null, since each hook calls it without a check.
     */
    public interface WebViewCallback {
        boolean shouldOverrideUrlLoading(WebView view, String url);

        void onProgressChanged(WebView view, int newProgress);

        void onSuccess();

        void onFailure();
    }

    @SuppressLint("SetJavaScriptEnabled")
    public static void loadUrl(Context context, WebView webView, final WebViewCallback callback, String url,
                               String html) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true keeps the WebView from navigating, and false lets it follow the
                // link itself.
                return callback.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // This can still fire after onFailure, so a callback may see both for one load.
                callback.onSuccess();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Errors from images, scripts and other subresources are ignored, so only the page
                // itself reports failure.
                if (request.isForMainFrame()) {
                    callback.onFailure();
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                callback.onProgressChanged(view, newProgress);
            }
        });
        // Relative links in html resolve against url. With a null history URL the history entry
        // shows about:blank.
        webView.loadDataWithBaseURL(url, html, "text/html", "utf-8", null);
    }
}
