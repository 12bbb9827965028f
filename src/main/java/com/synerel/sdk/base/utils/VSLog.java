/*
 * Writes messages to logcat at four levels, all under the single tag "VSLog".
 */
package com.synerel.sdk.base.utils;

import android.util.Log;

/**
 * 业务日志
 */
public class VSLog {

    private static final String TAG = "VSLog";

    public static void debug(String msg) {
        // String.valueOf logs a null message as the text "null".
        Log.d(TAG, String.valueOf(msg));
    }

    public static void info(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void warn(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
