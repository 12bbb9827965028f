/*
 * Supplies device and app details for statistics, each read through the application context from
 * BaseApplication; the version name is looked up once and then kept in a static field.
 */
package com.synerel.sdk.statistics.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.utils.DeviceUuidFactory;

/**
 * 统计用的设备与应用信息
 */
public class Utils {

    /**
     * Stays null until a lookup succeeds, so a failed lookup is tried again on the next call.
     */
    private static String sVersion;

    /** 设备关联ID */
    public static String getMid() {
        return DeviceUuidFactory.getMid(BaseApplication.getAppContext());
    }

    public static boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) BaseApplication.getAppContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no connectivity service, no network is reported.
        if (cm == null)
            return false;
        NetworkInfo info = cm.getActiveNetworkInfo();
        // False when there is no active network, and also when that network is not connected.
        return info != null && info.isConnected();
    }

    /** 应用版本名 */
    public static String getVersion() {
        if (sVersion == null) {
            try {
                Context context = BaseApplication.getAppContext();
                PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                sVersion = pi.versionName;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return sVersion;
    }
}
