/*
 * Routes every reply of a JS call message to React Native. Each send overload, and errMessage,
 * passes its payload to sendSyncEventTojs, which hands reactContext, eventName and eventId to
 * VSBridge.sendEvent. So reactContext must be set before anything is sent. The response-object
 * overload also clears promise after sending.
 */
package com.raltalix.model;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactContext;
import com.raltalix.VSBridge;
import com.synerel.sdk.base.utils.JsonUtils;
import com.synerel.sdk.cordova.webview.JsCallMessage;
import com.synerel.sdk.cordova.webview.jsmodel.BaseJsResponse;

import java.util.Map;

public class ReactJsCallMessage extends JsCallMessage {
    public ReactContext reactContext;
    public Promise promise;

    public ReactJsCallMessage(String eventName, String eventId) {
        super(eventName, eventId);
    }

    @Override
    public void sendAyncMessage(String message) {
        sendSyncEventTojs(message);
    }

    @Override
    public void sendAyncMessage(BaseJsResponse<?> bean) {
        sendSyncEventTojs(JsonUtils.parseObj2Json(bean));
        promise = null;
    }

    @Override
    public void sendAyncMessage(Map m) {
        sendSyncEventTojs(JsonUtils.parseObj2Json(m));

    }

    public void errMessage(String message) {
        sendSyncEventTojs(message);


    }


    private void sendSyncEventTojs(final String param) {
        VSBridge.sendEvent(reactContext, eventName, eventId, param);
    }

    public void sendEventTojs(String eventName) {
        // Sends a bare event with the given name, id "-1" and an empty payload, independent of
        // this message's own eventName and eventId.
        VSBridge.sendEvent(reactContext, eventName, "-1", "");
    }
}
