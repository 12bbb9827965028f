/*
 * Shows a product's detail images in a WebView by building an HTML page of full-width images
 * followed by a blank spacer, and loads it only once per fragment. A progress layout is visible
 * from the time a page starts loading until it finishes. The go-top button asks the pull-to-next
 * listener to go to the top and then resets the WebView scroll. initView must run before
 * loadDcImage, because loadDcImage uses the go-top button without a null check.
 */
package com.britenix.lafaso.product.details.ui.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.synerel.sdk.customui.fragment.BaseFragment;
import com.britenix.lafaso.R;
import com.britenix.lafaso.product.details.interfaces.IPullToNextListener;
import com.britenix.lafaso.search.ui.widget.GoTopButtonAlpha;

import java.util.ArrayList;

public class ProductLargeImageFragment extends BaseFragment implements
        View.OnClickListener {

    private Context mContext;

    private LinearLayout mProgressLayout;

    private WebView mWebView;
    private float mPaddingBottomHeight;

    private GoTopButtonAlpha mBtnGoTop;

    protected IPullToNextListener mPullToNextListener;

    /**
     * Becomes true after the first page load; later loadDcImage calls then only show the button
     * and the WebView, without rebuilding the page.
     */
    protected boolean mHasLoad = false;

    @Override
    protected int provideLayoutResId() {
        return R.layout.product_details_content_view;
    }

    @Override
    protected void initView(View view) {
        mContext = getActivity();
        mProgressLayout = (LinearLayout) view
                .findViewById(R.id.progress_layout);
        mWebView = (WebView) view.findViewById(R.id.webview);

        setWebViewClient();
        mBtnGoTop = (GoTopButtonAlpha) mRootView.findViewById(R.id.btn_gotop);
        mBtnGoTop.setOnClickListener(this);

        // Height in pixels, read from a dimension resource, used for the blank div at the end of
        // the generated page.
        mPaddingBottomHeight = mContext.getResources().getDimension(R.dimen.product_large_deatails_bottom_h);
    }


    @Override
    protected void initListener() {

    }

    @Override
    protected void initData(View view, Bundle savedInstanceState) {
    }

    /**
     * A wide viewport together with overview mode fits the page to the screen width. Pinch zoom is
     * on, the on-screen zoom buttons are hidden, and JavaScript is enabled.
     */
    public void setWebViewClient() {
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                mProgressLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                mProgressLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * When the list is null or empty, or the WebView is already gone, nothing is loaded and
     * mHasLoad stays false, so a later call with images can still load them.
     */
    public void loadDcImage(ArrayList<String> mDetailImageUrlList) {
        mBtnGoTop.show();
        if (mWebView != null) {
            mWebView.setVisibility(View.VISIBLE);
        }
        if (mWebView != null && !mHasLoad && mDetailImageUrlList != null && mDetailImageUrlList.size() > 0) {

            // The page is built by string concatenation. For example, two URLs give two image
            // divs, then the spacer div, then the closing tag.
            String data = "<html>";
            for (String imageUrl : mDetailImageUrlList) {
                // escape the url so it cannot break out of the src attribute
                String safeUrl = imageUrl != null ? TextUtils.htmlEncode(imageUrl) : null;
                data += "<div><img src=\"" + safeUrl + "\" style=\"width:100%;height:auto\"" + "/>" + "</div>";
            }
            // The float is printed as it is, so a height of 120 gives "120.0px".
            data += "<div style=\"width:100%;height:" + mPaddingBottomHeight +"px\"" + "/>" + "</div>";
            data += "</html>";
            // The page is loaded from the string with a null base URL, as UTF-8 text/html.
            mWebView.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);
            mHasLoad = true;
        }
    }

    public void setPullToNextLayout(IPullToNextListener pullToNextListener) {
        this.mPullToNextListener = pullToNextListener;
    }

    @Override
    public void onDestroy() {
        // The WebView is destroyed before super.onDestroy and then set to null, so later
        // loadDcImage or onClick calls skip it.
        if (mWebView != null) {
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // The WebView scroll is reset only when a pull-to-next listener has been set.
        if (v == mBtnGoTop) {
            if (mPullToNextListener != null) {
                mPullToNextListener.goToTop();
                if (mWebView != null) {
                    mWebView.scrollTo(0,0);
                }
            }
        }
    }
}
