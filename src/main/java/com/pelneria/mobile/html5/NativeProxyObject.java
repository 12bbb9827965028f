/*
 * Lazily created, process-wide holder of one BasicActivity and one WebView. Callers set them and
 * they stay until replaced. Only getInstance is synchronized; the getters and setters are not.
 */
package com.pelneria.mobile.html5;

import android.webkit.WebView;

import com.pelneria.mobile.commons.BasicActivity;

/**
 * 记录当前的Activity和WebView的单例
 */
public class NativeProxyObject {

    private static NativeProxyObject mNativeProxyObject;

    private NativeProxyObject() {

    }

    private BasicActivity mBasicActivity;
    private WebView mWebView;

    /**
     * The first call creates the instance, and every later call returns that same object.
     */
    public static synchronized NativeProxyObject getInstance() {
        if (mNativeProxyObject == null) {
            mNativeProxyObject = new NativeProxyObject();
        }

        return mNativeProxyObject;
    }

    public BasicActivity getBasicActivity() {
        return mBasicActivity;
    }

    public void setBasicActivity(BasicActivity mBasicActivity) {
        this.mBasicActivity = mBasicActivity;
    }

    public WebView getWebView() {
        return mWebView;
    }

    public void setWebView(WebView mWebView) {
        this.mWebView = mWebView;
    }
}
