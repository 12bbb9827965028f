/*
 * Shows a web page under a title bar. It reads url and title from the starting intent, hands the
 * url to a CommonWebFragment placed in the content container, and lets the fragment's web view
 * take back presses until it has no history left. The caller's title fills the bar; only when none
 * was given does the page's own title, reported through onPageTitle, show there.
 */
package com.synerel.sdk.cordova.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.britenix.lafaso.R;

/**
 * A web page screen: title bar (back, title) over the page. Extras: "url" (or "router_url") and "title".
 */
public class CommonWebActivity extends Activity {
    public static final String KEY_URL = "url";

    public static final String KEY_TITLE = "title";

    protected String url;

    protected String title;

    protected String shareId;

    protected String shareUrl;

    private CommonWebFragment mFragment;

    private TextView mTitleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cordova_common_web_activity);
        mTitleView = (TextView) findViewById(R.id.cordova_web_title);
        findViewById(R.id.cordova_web_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Order matters: initData reads the fields filled here, and it needs the fragment made on
        // the next line to hand the url to.
        getIntentData(getIntent());
        mFragment = new CommonWebFragment();
        initData(savedInstanceState);
    }

    protected void getIntentData(Intent intent) {
        url = intent.getStringExtra(KEY_URL);
        // "router_url" is read only when "url" is absent (null), not when it is present but empty.
        if (url == null) {
            url = intent.getStringExtra("router_url");
        }
        title = intent.getStringExtra(KEY_TITLE);
    }

    protected void initData(Bundle savedInstanceState) {
        if (!TextUtils.isEmpty(title)) {
            mTitleView.setText(title);
        }
        mFragment.setUrl(url);
        // replace swaps out whatever fragment the container already holds, so each onCreate ends
        // with this new fragment showing the url.
        getFragmentManager().beginTransaction().replace(R.id.cordova_web_content, mFragment).commit();
    }

    public CommonWebFragment getFragments() {
        return mFragment;
    }

    /** The page's title shows when the caller gave none. */
    void onPageTitle(String pageTitle) {
        // A non-empty caller title always wins, and a null page title leaves the bar as it is.
        if (TextUtils.isEmpty(title) && pageTitle != null) {
            mTitleView.setText(pageTitle);
        }
    }

    /** What the page asked to be shared (share:config). */
    public void saveShareConfig(String shareId, String shareUrl) {
        this.shareId = shareId;
        this.shareUrl = shareUrl;
    }

    @Override
    public void onBackPressed() {
        // The fragment's web view is null before onCreateView and after onDestroyView; then back
        // simply closes the screen.
        CordovaWebView webView = mFragment == null ? null : mFragment.getWebView();
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
