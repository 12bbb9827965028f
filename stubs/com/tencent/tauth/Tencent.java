/*
 * Stand-in for the QQ open SDK's Tencent. On a phone without the QQ app (com.tencent.mobileqq) sign-in and share
 * report an error to the listener. With it, login starts QQ's sign-in screen for a result (request 10100) as the
 * SDK does, and handleResultData hands QQ's answer (extras key_action, key_error_code, key_error_msg,
 * key_error_detail, key_response) to the listener.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
    private static final String QQ_PACKAGE = "com.tencent.mobileqq";
    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        try {
            activity.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            listener.onError(new UiError(-1, "未安装QQ", "QQ app not installed, appId " + appId));
            return -1;
        }
        activity.startActivityForResult(new Intent().setClassName(QQ_PACKAGE, "com.tencent.open.agent.AgentActivity")
                .putExtra("key_action", "action_login").putExtra("client_id", appId).putExtra("scope", scope), 10100);
        return 0;
    }

    public static boolean handleResultData(Intent data, IUiListener listener) {
        if (data == null || !"action_login".equals(data.getStringExtra("key_action"))) {
            return false;
        }
        int code = data.getIntExtra("key_error_code", 0);
        if (code != 0) {
            listener.onError(new UiError(code, data.getStringExtra("key_error_msg"), data.getStringExtra("key_error_detail")));
            return true;
        }
        String response = data.getStringExtra("key_response");
        try {
            listener.onComplete(new JSONObject(response == null ? "{}" : response));
        } catch (JSONException e) {
            listener.onError(new UiError(-4, "服务器返回数据格式有误!", response));
        }
        return true;
    }

    public void shareToQQ(Activity activity, android.os.Bundle params, IUiListener listener) {
        listener.onError(new UiError(-1, "未安装QQ", "QQ app not installed, appId " + appId));
    }

    public void shareToQzone(Activity activity, android.os.Bundle params, IUiListener listener) {
        listener.onError(new UiError(-1, "未安装QQ", "QQ app not installed, appId " + appId));
    }
}
