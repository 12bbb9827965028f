/*
 * React Native module registered as "VSBridge". Its exec method routes a JS call on the UI thread:
 * it splits the key into an event name and an optional id, and wraps the call, together with its
 * promise, in a ReactJsCallMessage. It then tries three handlers in order and stops at the first
 * non-null result: the shared RouterWebChromeClient's common handler,
 * CordovaWebConfig.mCommonRouterCallBack, and the client's own callback. sendEvent pushes data
 * from native code to JS as "hybridEvent" events. The static client is normally set by
 * MyReactActivity.initData and is shared by every instance of this module.
 */
package com.raltalix;

import android.content.Context;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.uimanager.IllegalViewOperationException;
import com.raltalix.model.JsEventModel;
import com.raltalix.model.ReactJsCallMessage;
import com.synerel.sdk.base.utils.JsonUtils;
import com.synerel.sdk.cordova.CordovaWebConfig;
import com.synerel.sdk.cordova.webview.RouterWebChromeClient;
import com.synerel.sdk.cordova.webview.jsmodel.BaseJsResponse;
import com.synerel.sdk.utils_lib.thread.ThreadPoolUtil;

/**
 * 将 js 端的调用转发给客户端的路由处理，并把结果返回给当前的 RN
 */

public class VSBridge extends ReactContextBaseJavaModule {

    private Context context;
    private static RouterWebChromeClient routerWebChromeClient;

    public VSBridge(ReactApplicationContext reactContext) {
        super(reactContext);
        this.context = reactContext;
    }

    @Override
    public String getName() {
        return "VSBridge";
    }

    public static void setRouterWebChromeClient(RouterWebChromeClient routerWebChromeClient){
        VSBridge.routerWebChromeClient = routerWebChromeClient;
    }

    @ReactMethod
    public void exec(final String message, final String eventKey, final Promise promise) {

        // Every handler runs on the UI thread, since a handler such as MyReactActivity.jsCall
        // changes views.
        ThreadPoolUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    String eventName;
                    String eventID = null;

                    //处理 eventName 和 eventid 为一个字符串的情况
                    String[] nameIDs = eventKey.split("[.]");
                    // Examples: "share.42" gives name "share" and id "42"; "share" gives id null;
                    // "a.b.c" splits into three parts, so the whole key becomes the name; "share."
                    // splits into one part because trailing empty strings are dropped, so it keeps
                    // "share." as its name.
                    if (nameIDs.length == 2){
                        eventName = nameIDs[0];
                        eventID = nameIDs[1];
                    }else{
                        eventName = eventKey;
                    }

                    if (routerWebChromeClient == null){
                        // Built on demand when no activity has stored a client yet, using the
                        // module's React context.
                        routerWebChromeClient = new RouterWebChromeClient(null,null,context);
                    }

                    final ReactJsCallMessage jsCallMessage = new ReactJsCallMessage(eventName,eventID);
                    jsCallMessage.promise = promise;
                    jsCallMessage.reactContext = (ReactContext)context;
                    // A null message throws here, and the catch below rejects the promise.
                    jsCallMessage.message = message.toString();

                    BaseJsResponse<?> comResp = handleCommonResp(jsCallMessage);
                    if (comResp == null && CordovaWebConfig.mCommonRouterCallBack != null){
                        comResp =  CordovaWebConfig.mCommonRouterCallBack.jsCall(null, eventName, message, jsCallMessage);
                    }
                    if (comResp == null && routerWebChromeClient.getmCallBack() != null){
                       // An empty event name is passed here, so this callback has to read the name
                       // from jsCallMessage.
                       comResp =  routerWebChromeClient.getmCallBack().jsCall(null, "", message, jsCallMessage);
                    }
                    // A null response or code -1 means there is no answer yet: the promise is left
                    // unsettled here and stays attached to jsCallMessage.
                    if (comResp == null || comResp.getCode() == -1){
                        return ;
                    }
                    //直接返回
                    promise.resolve(JsonUtils.parseObj2Json(comResp));
                    // Detached once resolved, so the message no longer carries a settled promise.
                    jsCallMessage.promise = null;
                } catch (IllegalViewOperationException e) {
                    promise.reject(e);
                }catch (Exception e){
                    promise.reject(e);
                }
            }
        });
    }

    //代理 app 中的通用处理请求的函数
    private BaseJsResponse<?> handleCommonResp(ReactJsCallMessage jsCallMessage){

        // Depends on exec having made sure the static client is non-null before this call.
        return routerWebChromeClient.handleCommonResp(jsCallMessage);
    }

    /**
     * 给 js 发送事件 从客户端推送给 js
     * @param eventName js 的事件名称
     * @param eventId   js的事件ID
     * @param message   数据
     */
    public static void sendEvent(ReactContext reactContext,String eventName,String eventId,String message) {

        // Every native event goes out under the single name "hybridEvent", as the JSON of name, id
        // and message, so JS listeners tell events apart by that content.
        JsEventModel jsEventModel = new JsEventModel(eventName,eventId,message);
        reactContext
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit("hybridEvent", JsonUtils.parseObj2Json(jsEventModel));
    }
}
