/*
 * Reads the screen size and app version from BaseApplication's context, opens the phone dialer,
 * and returns the stored device id from DeviceUuidFactory.
 */
package com.synerel.sdk.base.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.util.DisplayMetrics;

import com.synerel.sdk.base.BaseApplication;

/**
 * 设备与应用信息。
 */
public class AndroidUtils {

    private static DisplayMetrics getMetrics() {
        // Read on every call rather than cached.
        return BaseApplication.getAppContext().getResources().getDisplayMetrics();
    }

    public static int getDisplayWidth() {
        return getMetrics().widthPixels;
    }

    public static int getDisplayHeight() {
        return getMetrics().heightPixels;
    }

    /** 应用版本名，取不到时为 defValue */
    public static String getAppVersionName(String defValue) {
        try {
            Context context = BaseApplication.getAppContext();
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return pi.versionName == null ? defValue : pi.versionName;
        } catch (Exception e) {
            return defValue;
        }
    }

    /** 打开拨号界面 */
    public static void callPhone(Context context, String phoneNumber) {
        if (context == null || phoneNumber == null || phoneNumber.length() == 0)
            return;
        // ACTION_DIAL only fills in the number in the dialer; the user still places the call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
        // Needed when context is not an Activity, such as the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static String getDeviceId() {
        return DeviceUuidFactory.getMid(BaseApplication.getAppContext());
    }
}
