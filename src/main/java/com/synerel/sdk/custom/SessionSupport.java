/*
 * Static entry point the login code uses for progress dialogs. It forwards to a shared
 * DefaultModuleSupport that the app may replace with any subclass; null replacements are ignored.
 */
package com.synerel.sdk.custom;

import android.content.Context;

import com.synerel.sdk.base.utils.BaseConfig;

/**
 * 登录模块的支持类，应用用 setSessionSupport 换成自己的实现
 */
public class SessionSupport {

    private static DefaultModuleSupport sSessionSupport = new DefaultModuleSupport();

    public static void setSessionSupport(DefaultModuleSupport support) {
        if (support != null) {
            synchronized (SessionSupport.class) {
                sSessionSupport = support;
            }
        }
    }

    /**
     * Comes from BaseConfig, not from the support object.
     */
    public static String getSource() {
        return BaseConfig.SOURCE;
    }

    public static void showProgress(Context context) {
        sSessionSupport.showProgress(context);
    }

    public static void hideProgress(Context context) {
        sSessionSupport.hideProgress(context);
    }
}
