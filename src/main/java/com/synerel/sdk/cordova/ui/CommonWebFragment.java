/*
 * Hosts the page's web view. onCreateView builds a CordovaWebView, gives it a chrome client that
 * passes page titles to a hosting CommonWebActivity and a client that routes links, then loads the
 * set url. setUrl and setRouterCallBack must come before the view is created to take effect. The
 * web view exists only between onCreateView and onDestroyView, so getWebView may return null.
 */
package com.synerel.sdk.cordova.ui;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.synerel.sdk.cordova.webview.RouterWebChromeClient;
import com.synerel.sdk.cordova.webview.RouterWebViewClient;

/** The web view of a CommonWebActivity: loads its url, routes links and carries the page's calls. */
public class CommonWebFragment extends Fragment {
    private CordovaWebView mWebView;

    private String mUrl;

    private boolean mJsRefresh;

    private RouterWebChromeClient.RouterCallBack mRouterCallBack;

    /**
     * Set after the first onResume, so the page is not reloaded right after its first load.
     */
    private boolean mResumedOnce;

    public void setUrl(String url) {
        mUrl = url;
    }

    /** Reload the page each time the screen comes back. */
    public void setJsRefresh(boolean jsRefresh) {
        mJsRefresh = jsRefresh;
    }

    public void setRouterCallBack(RouterWebChromeClient.RouterCallBack callBack) {
        mRouterCallBack = callBack;
    }

    public CordovaWebView getWebView() {
        return mWebView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mWebView = new CordovaWebView(getActivity());
        // The router callback is read once here; a later setRouterCallBack does not reach this
        // client.
        mWebView.setWebChromeClient(new RouterWebChromeClient(mWebView, mRouterCallBack, getActivity()) {
            @Override
            public void onReceivedTitle(com.tencent.smtt.sdk.WebView view, String title) {
                // Only a CommonWebActivity host is told the title; other hosts get nothing.
                if (getActivity() instanceof CommonWebActivity) {
                    ((CommonWebActivity) getActivity()).onPageTitle(title);
                }
            }
        });
        mWebView.setWebViewClient(new RouterWebViewClient(getActivity()));
        // Without a url the view is created but nothing is loaded.
        if (mUrl != null) {
            mWebView.loadUrl(abs.URLSwitch.redirect(mUrl));
        }
        return mWebView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mResumedOnce && mJsRefresh && mWebView != null) {
            mWebView.reload();
        }
        mResumedOnce = true;
    }

    @Override
    public void onDestroyView() {
        if (mWebView != null) {
            mWebView.destroy();
            // Clearing the field lets onResume and the activity's back handling see that no web
            // view exists.
            mWebView = null;
        }
        super.onDestroyView();
    }
}
