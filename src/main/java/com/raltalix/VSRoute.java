/*
 * React Native module registered as "VSRoute"; open turns a URL into an Intent through
 * RouterWebViewClient.detachUrl and starts it.
 */
package com.raltalix;

import android.content.Context;
import android.content.Intent;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.synerel.sdk.cordova.webview.RouterWebViewClient;

/**
 * 向 js 端提供路由跳转的实现功能
 */

public class VSRoute  extends ReactContextBaseJavaModule {

    private Context context;

    public VSRoute(ReactApplicationContext reactContext) {
        super(reactContext);
        this.context = reactContext;
    }

    @Override
    public String getName() {
        return "VSRoute";
    }


    @ReactMethod
    public void open(String url){

        Intent intent = RouterWebViewClient.detachUrl(url,  context);
        if (intent == null)return;
        // Only intents without an action are started; NEW_TASK is added because the React
        // application context is not an Activity.
        if (intent != null && intent.getAction() == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
