package com.synerel.sdk.cordova;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.synerel.sdk.cordova.ui.CommonWebActivity;
import com.synerel.sdk.cordova.webview.RouterWebViewClient;

import java.net.URI;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

/**
 * 网页入口：打开网页界面，处理应用自己 scheme 的链接（路由）。
 */
public class Cordova {

    public static void startCommonWebActivity(Context context, String url, String title) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(context, CommonWebActivity.class);
        intent.putExtra(CommonWebActivity.KEY_URL, url);
        if (!TextUtils.isEmpty(title)) {
            intent.putExtra(CommonWebActivity.KEY_TITLE, title);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Opens the screen a link of the app's scheme names; false when it is no such link or no route takes it. */
    public static boolean handleSchemeUrl(Context context, String url) {
        return handleSchemeUrl(context, url, null);
    }

    /** As handleSchemeUrl, the opened screen also told where the link came from (from, zone_id, frame). */
    public static boolean handleSchemeUrlAddFrom(Context context, String url, String from, String zoneId, int frame) {
        Intent extras = new Intent();
        extras.putExtra("from", from);
        extras.putExtra("zone_id", zoneId);
        extras.putExtra("frame", frame);
        return handleSchemeUrl(context, url, extras);
    }

    private static boolean handleSchemeUrl(Context context, String url, Intent extras) {
        if (context == null || TextUtils.isEmpty(url) || CordovaWebConfig.scheme == null
                || !url.startsWith(CordovaWebConfig.scheme + "://")) {
            return false;
        }
        Intent intent = RouterWebViewClient.detachUrl(url, context);
        if (intent == null) {
            // the route handled the link itself
            return true;
        }
        if (intent.getComponent() == null) {
            return false;
        }
        if (extras != null) {
            intent.putExtras(extras);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return true;
    }

    /** A link of the app's scheme may carry a web page to show: its "url" parameter (http or https), else null. */
    public static String getRemoteConfig(URI uri) {
        List<NameValuePair> params = URLEncodedUtils.parse(uri, "UTF-8");
        for (NameValuePair pair : params) {
            if ("url".equals(pair.getName()) && pair.getValue() != null && pair.getValue().startsWith("http")) {
                return pair.getValue();
            }
        }
        return null;
    }

    /** The screen that shows a page carried by a link: the web page screen. */
    public static Class<?> getRemoteConfigClass(URI uri, String configPath) {
        return configPath == null ? null : CommonWebActivity.class;
    }

    /** Opens the page a link carries (see getRemoteConfig) in the web page screen. */
    public static boolean startRemoteWebActivity(URI uri, Context context) {
        String page = getRemoteConfig(uri);
        if (page == null) {
            return false;
        }
        startCommonWebActivity(context, page, null);
        return true;
    }
}
