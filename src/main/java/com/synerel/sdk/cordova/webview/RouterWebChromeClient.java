/*
 * Bridge between a page and native handlers, built on the prompt() dialog, which lets native code
 * hand a string back at once. Each bridged call becomes a JsCallMessage tied to the calling view.
 * A handler can answer right away, or keep the message and answer through it later.
 */
package com.synerel.sdk.cordova.webview;

import android.content.Context;

import com.synerel.sdk.cordova.CordovaWebConfig;
import com.synerel.sdk.cordova.webview.jsmodel.BaseJsResponse;
import com.synerel.sdk.base.utils.JsonUtils;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

/**
 * Carries the calls of a page to the app. A page calls prompt(args, "vsbridge:" + eventName + "." +
 * eventId); the common handling, then the app-wide callback, then this page's callback get the call,
 * and the first reply is returned to prompt as JSON.
 */
public class RouterWebChromeClient extends WebChromeClient {
    public static final String BRIDGE_PREFIX = "vsbridge:";

    private WebView mWebView;

    private RouterCallBack mCallBack;

    private Context mContext;

    public RouterWebChromeClient(WebView webView, RouterCallBack callBack, Context context) {
        mWebView = webView;
        mCallBack = callBack;
        mContext = context;
    }

    public RouterCallBack getmCallBack() {
        return mCallBack;
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        if (defaultValue == null || !defaultValue.startsWith(BRIDGE_PREFIX)) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }
        String eventKey = defaultValue.substring(BRIDGE_PREFIX.length());
        String eventName = eventKey;
        String eventId = null;
        // The last dot splits the name from the id, so names may contain dots:
        // "vsbridge:app:info.12" gives app:info and 12, and "a.b.7" gives a.b and 7. No dot, or a
        // dot at index 0, leaves the whole key as the name and the id null.
        int dot = eventKey.lastIndexOf('.');
        if (dot > 0) {
            eventName = eventKey.substring(0, dot);
            eventId = eventKey.substring(dot + 1);
        }
        JsCallMessage jsCallMessage = new JsCallMessage(eventName, eventId);
        jsCallMessage.message = message;
        jsCallMessage.webView = view;
        BaseJsResponse<?> resp = handleCommonResp(jsCallMessage);
        // A null from one step passes the call on, so the page's own callback is asked only when
        // neither the common handling nor the app-wide callback answered.
        if (resp == null && CordovaWebConfig.mCommonRouterCallBack != null) {
            resp = CordovaWebConfig.mCommonRouterCallBack.jsCall(view, eventName, message, jsCallMessage);
        }
        if (resp == null && mCallBack != null) {
            resp = mCallBack.jsCall(view, eventName, message, jsCallMessage);
        }
        // An empty string still completes the prompt when nobody answered, and returning true
        // keeps the browser from showing a dialog.
        result.confirm(resp == null ? "" : JsonUtils.parseObj2Json(resp));
        return true;
    }

    /** The calls every page may make: app:info answers the app's info. */
    public BaseJsResponse<?> handleCommonResp(JsCallMessage jsCallMessage) {
        // Any other name gets null, which lets onJsPrompt go on to the callbacks.
        if ("app:info".equals(jsCallMessage.eventName)) {
            BaseJsResponse<Object> resp = new BaseJsResponse<Object>();
            resp.setCode(0);
            resp.setData(CordovaWebConfig.jsAppInfo);
            return resp;
        }
        return null;
    }

    /**
     * Implementations return null to decline; the second and third arguments receive the event
     * name and the page's argument string.
     */
    public interface RouterCallBack {
        BaseJsResponse<?> jsCall(WebView webView, String protocolName, String protocolPath, JsCallMessage jsCallMessage);
    }
}
