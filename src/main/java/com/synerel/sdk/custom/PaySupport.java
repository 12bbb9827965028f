/*
 * Static entry point for the pay code's progress, tips and go-home. Each call is forwarded to a
 * shared DefaultPaySupport that starts as the default and can be replaced; null replacements are
 * ignored.
 */
package com.synerel.sdk.custom;

import android.content.Context;

/**
 * 支付模块的支持类，应用用 setPaySupport 换成自己的实现
 */
public class PaySupport {

    private static DefaultPaySupport sPaySupport = new DefaultPaySupport();

    public static void setPaySupport(DefaultPaySupport support) {
        if (support != null) {
            synchronized (PaySupport.class) {
                sPaySupport = support;
            }
        }
    }

    public static void showProgress(Context context) {
        sPaySupport.showProgress(context);
    }

    public static void hideProgress(Context context) {
        sPaySupport.hideProgress(context);
    }

    public static void showTip(Context context, String tip) {
        sPaySupport.showTip(context, tip);
    }

    public static void showError(Context context, String error) {
        sPaySupport.showError(context, error);
    }

    /**
     * Does nothing unless the installed object overrides goHome.
     */
    public static void goHome(Context context) {
        sPaySupport.goHome(context);
    }
}
