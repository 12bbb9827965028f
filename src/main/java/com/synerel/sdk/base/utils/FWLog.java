/*
 * Logs SDK messages under the tag FWLog, turning a null message into the text "null".
 */
package com.synerel.sdk.base.utils;

import android.util.Log;

/**
 * SDK 框架日志
 */
public class FWLog {

    private static final String TAG = "FWLog";

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void info(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    /**
     * Passes e so its stack trace is logged with the message.
     */
    public static void error(String msg, Exception e) {
        Log.e(TAG, String.valueOf(msg), e);
    }
}
