/*
 * Non-instantiable entry point that reports whether the device runs Android 4.0 or later and
 * returns the SDK's fixed version string.
 */
package com.synerel.sdk.makeup.android;

import android.os.Build;

public class VSMakeupSDK {

    private VSMakeupSDK() {

    }

    /**
     * 仅支持Android 4.0以上的设备
     *
     * @return true标识支持，否则不支持
     */
    public static boolean isSupport() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

    public static String versionName() {
        return "2.1.1.1";
    }
}
