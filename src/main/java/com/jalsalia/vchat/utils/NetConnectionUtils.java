/*
 * Reports the active network as one of the strings WIFI, 2G, 3G, 4G or NONE, judged from
 * ConnectivityManager's network type and mobile subtype.
 */
package com.jalsalia.vchat.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * 网络类型工具
 */
public class NetConnectionUtils {

    /**
     * 当前网络类型: WIFI, 2G, 3G, 4G, 或无网络时 NONE
     */
    public static String getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service, no active network or a network not yet connected all give NONE.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        // Any network other than Wi-Fi is classed by its subtype, so a connection that is not
        // mobile at all also falls through here.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4G";
            // Every subtype not listed above, including unknown ones, maps to 3G; for example,
            // UMTS and HSPA both give 3G.
            default:
                return "3G";
        }
    }
}
