/*
 * Builds a flash-sale ad panel that stacks a carousel, a grid, a single image, a container for an
 * HTML ad page and a navigation strip, all created once in initView. One batch result fills them
 * in requestAdSuccess. Each zone goes through the base addItemView except the HTML zone, whose
 * first item's URL is loaded into a web view created on first use. That web view and its container
 * stay hidden until a page finishes loading. onResume and onPause start and stop the carousel's
 * auto-scroll, so the host has to forward those calls.
 */
package com.britenix.lafaso.ui.view;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.tencent.smtt.sdk.WebView;
import com.synerel.sdk.advertise.model.entity.AdvertisementItem;
import com.synerel.sdk.advertise.ui.AdGridView;
import com.synerel.sdk.advertise.ui.AdOneImageView;
import com.synerel.sdk.advertise.ui.AdTopCarouselView;
import com.synerel.sdk.advertise.utils.AdImageUtils;
import com.synerel.sdk.cordova.ui.CordovaWebView;
import com.synerel.sdk.cordova.webview.JsCallMessage;
import com.synerel.sdk.cordova.webview.RouterWebChromeClient;
import com.synerel.sdk.cordova.webview.RouterWebViewClient;
import com.synerel.sdk.cordova.webview.jsmodel.BaseJsResponse;
import com.britenix.lafaso.common.AdZoneConfig;
import com.britenix.lafaso.main.advavigation.AdNavigationView;
import com.britenix.lafaso.webview.supportadvert.SupportAdvertUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AdViewFlashSaleNew extends AdBaseView {

    /*轮播图*/
    private AdTopCarouselView mAdTopView;
    /**
     * Refilled in place by addItemView and never replaced, so a held reference sees later results.
     */
    private List<AdvertisementItem> mAdTopList = new ArrayList<AdvertisementItem>();
    /*四宫格*/
    private AdGridView mAdGridView;
    private List<AdvertisementItem> mAdFourList = new ArrayList<AdvertisementItem>();
    /*跑马灯*/
    private AdOneImageView mAdPostView;
    private List<AdvertisementItem> mAdPostList = new ArrayList<AdvertisementItem>();
    /*网页容器*/
    private CordovaWebView mWebView;
    private LinearLayout mWebViewLinearLayout;
    /*navigation*/
    private AdNavigationView mAdNavigationView;
    /**
     * The same instance is handed out by getNavigationList and refilled on each successful
     * request.
     */
    private List<AdvertisementItem> mNavigationList = new ArrayList<AdvertisementItem>();
    

    public AdViewFlashSaleNew(FragmentActivity context) {
        super(context);
    }

    @Override
    protected String getAdIdList() {
        // Sent in one batch request; requestAdSuccess reads zones 264, 311, 1069, 692 and 1029
        // from the returned map by these same string keys.
        return "264,311,1029,692,713,715,717,719,721,1069";
    }

    @Override
    public void initView() {
        // Only the carousel gets a fixed height; the later children share one wrap-content params
        // object.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AdZoneConfig.CAROUSEL_AD_HEIGHT);
        mAdTopView = new AdTopCarouselView(mContext);
        addView(mAdTopView, params);
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mAdGridView = new AdGridView(mContext);
        mAdGridView.setType(21);
        addView(mAdGridView, params);
        mAdPostView = new AdOneImageView(mContext);
        mAdPostView.setType(25);
        addView(mAdPostView, params);
        // The web view is added to this container only when the HTML zone first arrives, so the
        // container holds its place in the stack between the image and the navigation view.
        mWebViewLinearLayout = new LinearLayout(mContext);
        addView(mWebViewLinearLayout, params);
        mAdNavigationView = new AdNavigationView(mContext);
        addView(mAdNavigationView, params);
    }

    @Override
    public void requestAdSuccess(Object object) {
        // A failed cast or any exception while filling is caught and printed, and the sections
        // after the failing step keep their previous contents.
        try {
            @SuppressWarnings("unchecked")
			Map<String, List<AdvertisementItem>> map = (Map<String, List<AdvertisementItem>>) object;
            //轮播图
            addItemView(map, "264", mAdTopList, mAdTopView);
            //四宫格
            addItemView(map, "311", mAdFourList, mAdGridView);
            //logo
            addItemView(map, "1069", mAdPostList, mAdPostView);
            //html页面
            addHtmlWebView(map);
            //navigation
            addItemView(map, "1029", mNavigationList, mAdNavigationView);
        } catch (Exception e) {
            e.printStackTrace();
        }   
    }
    /**
     * add Html Webview
     * @param map
     */
    public void addHtmlWebView(Map<String, List<AdvertisementItem>> map) {
        // An absent HTML zone hides the whole container.
        if (map.containsKey("692")) {
            List<AdvertisementItem> itemList = map.get("692");
            /*判断广告数量*/
            if (mWebViewLinearLayout != null && itemList != null && !itemList.isEmpty()) {
                // The web view is created and configured once; later results reload the same view
                // instead of adding another.
                if (mWebView == null) {
                    mWebView = new CordovaWebView(mContext);
                    initWebView();
                    AdImageUtils.setGrowingIoViewId(mWebView, "692");
                    mWebViewLinearLayout.addView(mWebView);
                }
                // Only the first item's URL is used; any further items in the zone are ignored.
                initHtmlWebView(itemList.get(0).url); // 加载广告交换位html
            }
        }else {
            if (mWebViewLinearLayout != null) {
                mWebViewLinearLayout.setVisibility(View.GONE);
            }
        }
    }
    /**
     * 加载网页
     * @param url
     */
    private void initHtmlWebView(String url) {
        // A null or empty URL loads nothing and leaves visibility unchanged.
        if(!TextUtils.isEmpty(url)) {
            String wapUrl = SupportAdvertUtils.wrapWapUrl(mContext, url, "692", null);
            mWebView.loadUrl(wapUrl);
            // Both stay hidden while the page loads; onPageFinished below shows them, so a page
            // that never finishes stays hidden.
            mWebView.setVisibility(View.GONE);
            mWebViewLinearLayout.setVisibility(View.GONE);
        }
    }

    public  void initWebView() {
        // Answers every JavaScript bridge call with null.
        RouterWebChromeClient.RouterCallBack mCallBack = new RouterWebChromeClient.RouterCallBack() {
            @Override
            public BaseJsResponse<?> jsCall(WebView webView, String methodName,
                    String jsonString, JsCallMessage message) {
                return null;
            }
        };
        // Title updates are ignored; progress changes go straight to the superclass.
        mWebView.setWebChromeClient(new RouterWebChromeClient(mWebView, mCallBack, mContext) {

            @Override
            public void onReceivedTitle(WebView view, String title) {
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);          
            }
        });
        mWebView.setWebViewClient(new RouterWebViewClient(mContext) {
            @Override
            public void onPageFinished(WebView webView, String url) {
                // Shows the web view and its container once loading ends, before the superclass
                // handling runs.
                mWebView.setVisibility(View.VISIBLE);
                mWebViewLinearLayout.setVisibility(View.VISIBLE);
                super.onPageFinished(webView, url);
            }

            @Override
            public void onReceivedError(WebView webView, int errorCode,
                    String description, String url) {
                super.onReceivedError(webView, errorCode, description, url);
            }

        });
    }
    
    @Override
    public boolean isEmpty() {
        // Only the carousel and grid count: a result holding just image and navigation items is
        // still empty here, so the listener gets onFailed(null).
        return mAdTopList.isEmpty() && mAdFourList.isEmpty();
    }

    @Override
    public void onResume() {
        if (mAdTopView != null) {
            mAdTopView.startAutoScroll();
        }
    }

    @Override
    public void onPause() {
        if (mAdTopView != null) {
            mAdTopView.stopAutoScroll();
        }
    }
    
    public List<AdvertisementItem> getNavigationList(){
    	return mNavigationList;
    }
}
