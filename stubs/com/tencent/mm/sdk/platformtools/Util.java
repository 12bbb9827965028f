/* Stand-in for the WeChat open SDK's platformtools.Util: the size formatting the app logs with. */
package com.tencent.mm.sdk.platformtools;

import java.util.Locale;

public class Util {
    public static String getSizeKB(long bytes) {
        return String.format(Locale.US, "%.2fKB", bytes / 1024.0);
    }
}
