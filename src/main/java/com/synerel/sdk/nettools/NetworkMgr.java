/*
 * Process-wide singleton that registers one connectivity broadcast receiver and passes each
 * broadcast on to its listeners. Nothing is delivered until startListen has been called. Listeners
 * can be added at any time and receive every later broadcast. Each broadcast reads the active
 * network at that moment and hands connected plus the NetworkInfo to each listener, on the main
 * thread where the receiver runs.
 */
package com.synerel.sdk.nettools;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 监听网络连接变化并通知各监听者。
 */
public class NetworkMgr {

    public interface INetworkListener {
        void onNetworkChanged(boolean connected, NetworkInfo networkInfo);
    }

    private static NetworkMgr sInstance;

    private final Context mContext;
    /**
     * Copy-on-write, so adding a listener while onReceive is iterating cannot throw.
     */
    private final CopyOnWriteArrayList<INetworkListener> mListeners = new CopyOnWriteArrayList<INetworkListener>();
    private BroadcastReceiver mReceiver;

    private NetworkMgr(Context context) {
        // Prefers the application context so the long-lived singleton does not hold an activity.
        mContext = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    /**
     * Only the first caller's context is used; the context argument of later calls is ignored.
     */
    public static synchronized NetworkMgr getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new NetworkMgr(context);
        }
        return sInstance;
    }

    public void addNetworkListener(INetworkListener listener) {
        // A null listener or one that is already registered is ignored.
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public synchronized void startListen() {
        // Repeated calls register the receiver only once.
        if (mReceiver != null)
            return;
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
                // With no active network, listeners get connected=false and a null info.
                boolean connected = info != null && info.isConnected();
                for (INetworkListener listener : mListeners) {
                    listener.onNetworkChanged(connected, info);
                }
            }
        };
        mContext.registerReceiver(mReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }
}
