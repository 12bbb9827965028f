package com.synerel.sdk.cordova.ui;

import android.content.Context;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

/** The X5 web view the app's pages run in, with JavaScript and storage on. */
public class CordovaWebView extends WebView {

    public CordovaWebView(Context context) {
        super(context);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
    }

    /** The title bar a page asks for (web:config). */
    public static class WebConfig {
        public String title;

        public BarItem leftItem;

        public BarItem rightItem;
    }

    /** A title bar button: its icon url and the event sent to the page when clicked. */
    public static class BarItem {
        public String icon;

        public String notify_event;
    }
}
