/*
 * Reads the active network from ConnectivityManager, either to classify it as a NetworkState or to
 * answer yes/no questions about connectivity and Wi-Fi. Each method queries the system service
 * again on every call, keeps no state and needs a non-null Context.
 */
package com.synerel.sdk.makeup.android.dynamic.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * @ClassName: NetworkUtils
 * @Description: 网络策略工具
 */
public class NetworkUtils {

    /**
     * 获取当前网络状态
     */
    public static NetworkState getNetworkState(Context context) {
        NetworkState networkState = null;
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connMgr.getActiveNetworkInfo();
        if (activeNetworkInfo != null) {
            // Available and connected networks are classified by type: Wi-Fi and mobile map
            // directly and every other transport becomes UNKNOW.
            if (activeNetworkInfo.isAvailable() == true && activeNetworkInfo.isConnected()) {
                int netType = activeNetworkInfo.getType();
                switch (netType) {
                    case ConnectivityManager.TYPE_WIFI:
                        networkState = NetworkState.WIFI;
                        break;
                    case ConnectivityManager.TYPE_MOBILE:
                        networkState = NetworkState.MOBILE;
                        break;
                    default:
                        //TYPE_BLUETOOTH TYPE_DUMMY TYPE_ETHERNET TYPE_MOBILE_DUN TYPE_MOBILE_HIPRI TYPE_WIMAX ...
                        networkState = NetworkState.UNKNOW;
                        break;
                }
            } else if (activeNetworkInfo.isAvailable() == true && activeNetworkInfo.isConnected() == false) {
                //正在连接
                networkState = NetworkState.CONNECTING;
            } else if (activeNetworkInfo.isAvailable() == false) {
                //不可用
                networkState = NetworkState.UNCONNECTED;
            }
        } else {//无网络状态
            // No active network at all is reported as UNCONNECTED, the same as an unavailable one.
            networkState = NetworkState.UNCONNECTED;
        }
        return networkState;
    }

    /**
     * 判断当前网络是否可用
     *
     * @return true：可用  false:不可用
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connMgr.getActiveNetworkInfo();
        // All three conditions are needed, so an available network that is still connecting
        // returns false here, although getNetworkState reports it as CONNECTING.
        if ((activeNetworkInfo != null) && (activeNetworkInfo.isAvailable()) && (activeNetworkInfo.isConnected())) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isWifiState(Context context) {
        boolean result = true;
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connMgr.getActiveNetworkInfo();
        if (activeNetworkInfo != null) {
            // Unlike isNetworkConnected, this checks availability and type but not isConnected, so
            // an available Wi-Fi network that is still connecting already counts as Wi-Fi.
            result = activeNetworkInfo.isAvailable() && activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI;
        } else {
            result = false;
        }
        return result;
    }
}
