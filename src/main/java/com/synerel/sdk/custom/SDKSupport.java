/*
 * Static access to a shared DefaultSDKSupport, which the app may replace; a null replacement is
 * ignored.
 */
package com.synerel.sdk.custom;

import android.content.Context;

/**
 * SDK 公共支持，应用用 setSDKSupport 换成自己的实现
 */
public class SDKSupport {

    private static DefaultSDKSupport sSDKSupport = new DefaultSDKSupport();

    public static void setSDKSupport(DefaultSDKSupport support) {
        if (support != null) {
            synchronized (SDKSupport.class) {
                sSDKSupport = support;
            }
        }
    }

    /**
     * Exposes the object itself, for hooks the facade does not forward, such as goHome or
     * backPersonalCenter.
     */
    public static DefaultSDKSupport getSDKSupport() {
        return sSDKSupport;
    }

    public static void showProgress(Context context) {
        sSDKSupport.showProgress(context);
    }

    public static void hideProgress(Context context) {
        sSDKSupport.hideProgress(context);
    }

    /**
     * Default result is BaseAppConfig.WAREHOUSE_KEY.
     */
    public static String getWarehouse() {
        return sSDKSupport.getWarehouse();
    }
}
