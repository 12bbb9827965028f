/* Stand-in for the WeChat open SDK's log helper: writes to the platform log. */
package com.tencent.mm.sdk.platformtools;

public class Log {
    public static void d(String tag, String msg) {
        android.util.Log.d(tag, String.valueOf(msg));
    }
}
