/*
 * Opens a locally stored video detail HTML page. It reads the video id and rank from the query of
 * a router URL passed in the launch intent and copies them into the page's own query string.
 * Orientation changes are passed to the base class, and any exception they raise is printed
 * instead of propagating.
 */
package com.britenix.lafaso.webview.H5Activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;

import com.synerel.sdk.cordova.ui.CommonWebActivity;
import com.synerel.sdk.cordova.utils.H5FileDirManager;
import com.britenix.lafaso.webview.WebViewConfig;

import java.net.URI;

public class H5VideoDetailActivity extends CommonWebActivity {
    private String videoID;

    @Override
    protected void getIntentData(Intent intent) {
        // Neither the extras bundle nor router_url is null-checked, so a launch without them
        // throws here or in URI.create.
        String routerUrl = intent.getExtras().getString("router_url");
        URI routerUri = URI.create(routerUrl);
        videoID = WebViewConfig.getParmByName(routerUri, "videoid");
        String rank = WebViewConfig.getParmByName(routerUri, "rank");
        // Values are concatenated without encoding, and a null lookup result becomes the text
        // "null" in the query.
        url = "file://" + H5FileDirManager.getHtmlPath() + "/video.html?videoid=" + videoID + "&rank=" + rank;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // Refresh is enabled before super.initData so the base setup sees it.
        getFragments().setJsRefresh(true);
        super.initData(savedInstanceState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        try {
            super.onConfigurationChanged(newConfig);
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            }
        } catch (Exception e) {
            // Exceptions from configuration handling are printed and swallowed, so the activity
            // keeps running.
            e.printStackTrace();
        }

    }

}
