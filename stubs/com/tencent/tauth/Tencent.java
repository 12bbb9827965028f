/*
 * Stand-in for the QQ open SDK's Tencent: answers as on a phone without the QQ app, so sign-in and share report
 * an error to the listener and no result data ever comes back.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class Tencent {
    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        listener.onError(new UiError(-1, "未安装QQ", "QQ app not installed, appId " + appId));
        return -1;
    }

    public static boolean handleResultData(Intent data, IUiListener listener) {
        return false;
    }

    public void shareToQQ(Activity activity, android.os.Bundle params, IUiListener listener) {
        listener.onError(new UiError(-1, "未安装QQ", "QQ app not installed, appId " + appId));
    }

    public void shareToQzone(Activity activity, android.os.Bundle params, IUiListener listener) {
        listener.onError(new UiError(-1, "未安装QQ", "QQ app not installed, appId " + appId));
    }
}
