/*
 * Carries one page call from RouterWebChromeClient.onJsPrompt, which fills the fields, to a
 * handler that may answer later. The map and response overloads turn their argument into JSON with
 * JsonUtils and then call the String form. The String form quotes the id and the reply as
 * JavaScript strings and posts the script to the view's thread.
 */
package com.synerel.sdk.cordova.webview;

import com.synerel.sdk.base.utils.JsonUtils;
import com.synerel.sdk.cordova.webview.jsmodel.BaseJsResponse;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONObject;

import java.util.Map;

/**
 * One call of a page: its event name, id and arguments. A reply sent later goes back to the page as
 * javascript:VSBridge.callback(eventId, reply).
 */
public class JsCallMessage {
    public String eventName;

    public String eventId;

    public String message;

    public WebView webView;

    public JsCallMessage(String eventName, String eventId) {
        this.eventName = eventName;
        this.eventId = eventId;
    }

    public void sendAyncMessage(String message) {
        // Without a view the reply is dropped silently.
        if (webView == null) {
            return;
        }
        // The VSBridge guard keeps the script from failing on a page that has not defined the
        // bridge.
        final String js = "javascript:window.VSBridge&&VSBridge.callback(" + JSONObject.quote(eventId) + ","
                + JSONObject.quote(message) + ")";
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(js);
            }
        });
    }

    public void sendAyncMessage(BaseJsResponse<?> bean) {
        sendAyncMessage(JsonUtils.parseObj2Json(bean));
    }

    public void sendAyncMessage(Map m) {
        sendAyncMessage(JsonUtils.parseObj2Json(m));
    }
}
