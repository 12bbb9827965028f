/*
 * Static helpers that read device state from Android system services: the active network as a
 * class code from 0 to 4, a display name for the device, the last known location, and the operator
 * prefix of the subscriber id. AppEnv uses them to answer native lookups, and NetworkMonitor uses
 * getNetworkClass on each connectivity change. Every call queries the services anew and nothing is
 * cached.
 */
package com.synerel.sdk.smartroute.internal;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * android 环境工具类
 */
public class AppEnvUtil {

    /**
     * AppEnv sends these codes as decimal text and NetworkMonitor passes them to the native
     * networkChanged, so renumbering them changes what both report.
     */
    private static final int NETWORK_UNKNOWN = 0;
    private static final int NETWORK_WIFI    = 1;
    private static final int NETWORK_2G      = 2;
    private static final int NETWORK_3G      = 3;
    private static final int NETWORK_4G      = 4;

    /**
     * 返回当前网络类型.
     *
     * @param appContext 上下文
     * @return 返回 0, 表示无网络/未知网络类型; 返回 1: 表示 wifi网络类型; 返回 2: 表示 2G网络类型; 返回 3: 表示 3G网络类型; 4: 表示 4G网络类型
     */
    public static int getNetworkClass(Context appContext) {
        ConnectivityManager manager = (ConnectivityManager) appContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // A network that is still connecting counts as connected. No active network gives 0.
        boolean isConnected = (info != null && info.isConnectedOrConnecting());
        if (isConnected) {
            // Connected types other than wifi and mobile, such as ethernet, fall through to 0.
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return NETWORK_WIFI;
            } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                TelephonyManager mTelephonyManager = (TelephonyManager) appContext
                        .getSystemService(Context.TELEPHONY_SERVICE);
                int networkType;
                // Without phone-state permission the platform can throw here, and the network is
                // then reported as unknown.
                try {
                    networkType = mTelephonyManager.getNetworkType();
                } catch (SecurityException e) {
                    return NETWORK_UNKNOWN;
                }
                // The listed EVDO, UMTS and HSPA types map to 3G, LTE to 4G, and GPRS, EDGE, CDMA,
                // 1xRTT and iDEN to 2G. Any type not listed, including newer ones, gives 0.
                switch (networkType) {
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                        return NETWORK_3G;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        return NETWORK_4G;
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        return NETWORK_2G;

                    default:
                        return NETWORK_UNKNOWN;
                }
            }
        }
        return NETWORK_UNKNOWN;
    }

    /**
     * 返回设备名称
     *
     * @return 设备名称
     */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // The prefix test is case-sensitive. With manufacturer "Maker" and model "X1" the result
        // is "Maker X1", and with model "Maker X1" it is "Maker X1" unchanged.
        if (!model.startsWith(manufacturer)) {
            return manufacturer + " " + model;
        }
        return model;
    }

    /**
     * 获取最后的地理坐标. 优先使用GPS经纬度，如果GPS获取不到，尝试从其他地理坐标的提供者(如：wifi...)上获取经纬度
     *
     * @param appContext 上下文
     * @return 经纬度
     */
    public static Location getLastKnownLocation(Context appContext) {
        LocationManager locationManager = (LocationManager) appContext
                .getSystemService(Context.LOCATION_SERVICE);
        // Providers are tried in the order GPS, network, passive, and the first non-null fix wins.
        // The result may be null. A SecurityException is not caught here; AppEnv catches it.
        Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (location == null) {
            location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        if (location == null) {
            location = locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
        }

        return location;
    }

    /**
     * 运营商
     *
     * @return 前5位 MNC运营商编号(ISO 国家代码和移动用户识别码(MNC)长度：5个十进制数字 ISO国家代码(MCC)：3位数字; 移动网络码(MNC)：2-3位数字
     */
    public static String getServiceProvider(Context appContext) {
        TelephonyManager telManager = (TelephonyManager) appContext
                .getSystemService(Context.TELEPHONY_SERVICE);
        // Without phone-state permission the platform can throw SecurityException here, and this
        // method then returns "".
        String imsi;
        try {
            imsi = telManager.getSubscriberId();
        } catch (SecurityException e) {
            return "";
        }
        // For example "310260000000000" gives "31026". A null id or one shorter than five
        // characters gives "".
        if (imsi != null && imsi.length() >= 5) {
            return imsi.substring(0, 5);
        }
        return "";

    }
}
