/*
 * Shows short or long toasts with the application context. The resource-id overloads resolve their
 * string first, and all paths meet in show, which drops empty text and hands the toast to
 * ThreadPoolUtil.runOnUiThread.
 */
package com.synerel.sdk.base.utils;

import android.widget.Toast;

import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.utils_lib.thread.ThreadPoolUtil;

/**
 * 应用级 Toast，任何线程都可调用；空文字不显示。
 */
public class ToastUtils {

    public static void showToast(int resId) {
        // An unknown resId throws Resources.NotFoundException here, before any toast is posted.
        showToast(BaseApplication.getAppContext().getString(resId));
    }

    public static void showToast(String text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void showLongToast(int resId) {
        showLongToast(BaseApplication.getAppContext().getString(resId));
    }

    public static void showLongToast(String text) {
        show(text, Toast.LENGTH_LONG);
    }

    private static void show(final String text, final int duration) {
        if (text == null || text.length() == 0)
            return;
        ThreadPoolUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(BaseApplication.getAppContext(), text, duration).show();
            }
        });
    }
}
