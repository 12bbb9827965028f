/*
 * Singleton broadcast receiver that DnsResolver.init starts. On each connectivity broadcast it
 * works out the current network class code with AppEnvUtil and hands it to the native
 * networkChanged, but only if the native library was loaded.
 */
package com.synerel.sdk.smartroute.internal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.synerel.sdk.smartroute.DnsResolver;

/**
 * 网络变化监听
 */
public class NetworkMonitor extends BroadcastReceiver {
    private boolean isStarted = false;
    /**
     * getInstance locks on the DnsResolver class object, the same lock that
     * DnsResolver.getInstance uses.
     */
    private static volatile NetworkMonitor instance;

    private NetworkMonitor() {
    }

    /**
     * 单例
     *
     * @return 网络变化监听实例
     */
    public static NetworkMonitor getInstance() {
        if (instance == null) {
            synchronized (DnsResolver.class) {
                if (instance == null) {
                    instance = new NetworkMonitor();
                }
            }
        }
        return instance;
    }

    public void start(Context context) {
        // Registers at most once for the life of this singleton. Later calls are ignored, even
        // with a different context.
        if (isStarted) {
            return;
        }

        isStarted = true;
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(this, filter);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            int connectState = AppEnvUtil.getNetworkClass(context.getApplicationContext());
            // currentCpuSupport reports whether the native library loaded, so no native call is
            // made without it. UnsatisfiedLinkError is still caught in case linking fails.
            if (DnsResolver.getInstance().currentCpuSupport()) {
                try {
                    networkChanged(connectState);
                } catch (UnsatisfiedLinkError e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 网络变化之后，刷新数据
     *
     * @param connectState 0, 表示无网络; 1: 表示 wifi网络类型; 2: 表示 2G网络类型; 3: 表示 3G网络类型; 4: 表示 4G网络类型
     */
    public native void networkChanged(int connectState);

}
