/*
 * Shows a fixed, locally stored HTML video list page inside the shared web activity. It enables
 * JavaScript refresh and registers a router callback on the web fragment before the base setup
 * runs. Closing the screen also ends the whole process.
 */
package com.britenix.lafaso.webview.H5Activity;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.View;

import com.tencent.smtt.sdk.WebView;
import com.synerel.sdk.cordova.ui.CommonWebActivity;
import com.synerel.sdk.cordova.utils.H5FileDirManager;
import com.synerel.sdk.cordova.webview.JsCallMessage;
import com.synerel.sdk.cordova.webview.RouterWebChromeClient;
import com.synerel.sdk.cordova.webview.jsmodel.BaseJsResponse;

/**
 * 视频列表
 */
public class H5VideoActivity extends CommonWebActivity {
    private View titleBar;

    @Override
    protected void getIntentData(Intent intent) {
        // Intent extras are ignored, so every launch opens the same page from the H5 HTML
        // directory.
        url = "file://" + H5FileDirManager.getHtmlPath() + "/videoList.html";
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // The fragment may be absent; then the refresh flag and callback are skipped, but base
        // initialisation still runs.
        if (getFragments() != null) {
            getFragments().setJsRefresh(true);
            getFragments().setRouterCallBack(new RouterWebChromeClient.RouterCallBack() {
                @Override
                public BaseJsResponse<?> jsCall(WebView view, String webviewtag, String url, JsCallMessage jsCallMessage) {
                    if (jsCallMessage.eventName.equals("statics:page")) {

                    }
                    return null;
                }
            });
        }
        // Runs last so the refresh flag and router callback are already in place when the base
        // class initialises.
        super.initData(savedInstanceState);
    }

    @Override
    public void finish() {
        super.finish();
        // Ends the whole app process after the activity finishes, not just this screen.
        System.exit(0);
    }

}
