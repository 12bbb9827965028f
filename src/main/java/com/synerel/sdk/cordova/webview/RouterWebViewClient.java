/*
 * Turns URLs a WebView tries to navigate to into app navigation. shouldOverrideUrlLoading hands
 * each URL, with the current page URL as referrer, to detachUrl. detachUrl strips the "/vip_cf/"
 * and "/vip_dt/" suffixes and asks RouterConfigData for a route. It returns an explicit Intent for
 * a routed class, an action Intent holding the stripped URL, or null when the route or a web
 * activity already handled it. An action Intent is reloaded into the WebView only if
 * CordovaWebConfig whitelists its URL, and an explicit Intent is started on the stored Context.
 */
package com.synerel.sdk.cordova.webview;

import android.content.Context;
import android.content.Intent;

import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.synerel.sdk.cordova.Cordova;
import com.synerel.sdk.cordova.CordovaWebConfig;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLDecoder;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

public class RouterWebViewClient extends WebViewClient {

    private Context mContext;

    public RouterWebViewClient(Context activity) {
        mContext = activity;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
        return super.shouldInterceptRequest(webView, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The page currently shown is passed as the referrer, which detachUrl needs before it will
        // open a common web activity from the root activity.
        Intent intent = detachUrl(url, mContext, view.getUrl());
        // A non-null action marks the fallback Intent(oldUrl) case, since Intents built from a
        // routed class carry no action.
        if (intent != null && intent.getAction() != null) {
            String jsUrl = url;
            try {
                jsUrl = intent.getAction();
            } catch (Exception e) {
            }
            if (CordovaWebConfig.isInWhiteList(jsUrl)) {
                view.loadUrl(jsUrl);
            }
        } else if (intent != null) {
            mContext.startActivity(intent);
        }
        // Returning true for every URL means the WebView never navigates by itself; the page
        // changes only through loadUrl above.
        return true;
    }


    /**
     * With a null referrer, the root-activity branch always yields an action Intent instead of
     * starting the common web activity.
     */
    public static Intent detachUrl(String url, Context mContext) {
        return detachUrl(url, mContext, null);
    }

    public static Intent detachUrl(String url, Context mContext, String refer) {
        String oldUrl = url;
        Intent intent = null;
        String subV = null;
        // strip the trailing "/vip_cf/" part
        if (oldUrl.contains("/vip_cf/")) {
            int cfIndex = oldUrl.indexOf("/vip_cf/");
            oldUrl = oldUrl.substring(0, cfIndex);
        }
        // extract the url-encoded data following "/vip_dt/"
        if (oldUrl.contains("/vip_dt/")) {
            int index = oldUrl.indexOf("/vip_dt/");
            String vdtStr = oldUrl.substring(index + 8, oldUrl.length());
            try {
                subV = URLDecoder.decode(vdtStr, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            oldUrl = oldUrl.substring(0, index);
        }
        URI uri = null;
        try {
            uri = URI.create(oldUrl);
        } catch (Exception e) {
            e.printStackTrace();
            // An unparsable URL skips routing entirely and comes back as an action Intent.
            return new Intent(oldUrl);
        }
        RouterConfigData.ClassInfo intentclass = RouterConfigData.detachUrl(uri);
        if (intentclass != null) {
            // When call returns true, the route handled the URL itself and no Intent is built, so
            // null is returned.
            if (!intentclass.call(uri, url, mContext)) {
                intent = new Intent(mContext, intentclass.routerClass);
                // router_url keeps the full original URL with its suffixes, while the query
                // parameters below come from the stripped URI.
                intent.putExtra("router_url", url);
                intent.putExtra("router_type", uri.getAuthority());
                List<NameValuePair> params = URLEncodedUtils.parse(uri, "UTF-8");
                if (params != null) {
                    for (NameValuePair pair:params) {
                        intent.putExtra(pair.getName(), pair.getValue());
                    }
                }
                if (intentclass.bundle != null) {
                    // Applied after the query parameters, so bundle entries replace parameters of
                    // the same name; router_vipData is set last in the same way.
                    intent.putExtras(intentclass.bundle);
                }
                if (subV != null) {
                    intent.putExtra("router_vipData", subV);
                }
            }
        } else {
            if (mContext.getClass().getName().equals(CordovaWebConfig.rootActivity.getName())) {
                if (refer != null && refer.length() >= 2) {
                    // Starting the web activity directly leaves intent null, so the caller does
                    // nothing more.
                    Cordova.startCommonWebActivity(mContext, url, null);
                } else {
                    intent = new Intent(oldUrl);
                }
            } else {
                intent = new Intent(oldUrl);
            }
        }
        return intent;
    }
}
