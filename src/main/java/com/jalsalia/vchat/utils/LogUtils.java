/*
 * Thin wrappers over android.util.Log; the one-argument forms log under the tag vchat.
 */
package com.jalsalia.vchat.utils;

import android.util.Log;

/**
 * 日志工具
 */
public class LogUtils {

    private static final String TAG = "vchat";

    public static void i(String tag, String msg) {
        // String.valueOf turns a null message into the text null, since Log rejects a null
        // message.
        Log.i(tag, String.valueOf(msg));
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        e(TAG, msg);
    }
}
