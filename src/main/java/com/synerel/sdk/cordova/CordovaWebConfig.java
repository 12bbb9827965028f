package com.synerel.sdk.cordova;

import android.net.Uri;

import com.synerel.sdk.cordova.webview.RouterConfigData;
import com.synerel.sdk.cordova.webview.RouterWebChromeClient;
import com.synerel.sdk.cordova.webview.jsmodel.JsAppInfo;

import java.util.ArrayList;

/** What the app tells the web layer at start: its info, scheme, routes, root screen and white list. */
public class CordovaWebConfig {
    public static JsAppInfo jsAppInfo = new JsAppInfo();

    public static String h5Version;

    public static String scheme;

    public static Class<?> rootActivity;

    public static RouterWebChromeClient.RouterCallBack mCommonRouterCallBack;

    static RouterConfigData.ClassInfo[] routerClass = new RouterConfigData.ClassInfo[0];

    static RouterConfigData.ClassInfo[] extraRouterClass = new RouterConfigData.ClassInfo[0];

    private static ArrayList<String> whiteList;

    public static void setRouterClass(RouterConfigData.ClassInfo[] classes) {
        routerClass = classes;
    }

    public static void setExtraRouterClass(RouterConfigData.ClassInfo[] classes) {
        extraRouterClass = classes;
    }

    /** The routes, then the extra routes, in the order they are tried. */
    public static RouterConfigData.ClassInfo[] getRouterClasses() {
        RouterConfigData.ClassInfo[] all = new RouterConfigData.ClassInfo[routerClass.length + extraRouterClass.length];
        System.arraycopy(routerClass, 0, all, 0, routerClass.length);
        System.arraycopy(extraRouterClass, 0, all, routerClass.length, extraRouterClass.length);
        return all;
    }

    public static void setRootActivity(Class<?> activity) {
        rootActivity = activity;
    }

    public static void setWhiteList(ArrayList<String> list) {
        whiteList = list;
    }

    /** Whether a page may be loaded: before a white list arrives any page may; then its host (or a parent domain) must be listed. */
    public static boolean isInWhiteList(String url) {
        if (whiteList == null) {
            return true;
        }
        String host = url == null ? null : Uri.parse(url).getHost();
        if (host == null) {
            return false;
        }
        for (String item : whiteList) {
            if (item != null && (host.equals(item) || host.endsWith("." + item))) {
                return true;
            }
        }
        return false;
    }
}
