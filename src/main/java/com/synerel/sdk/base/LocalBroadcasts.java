/*
 * Each helper fetches LocalBroadcastManager for BaseApplication's context anew, so broadcasts stay
 * within the app process.
 */
package com.synerel.sdk.base;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

/**
 * 应用内广播：发送、注册与反注册都经过 LocalBroadcastManager。
 */
public class LocalBroadcasts {

    private static LocalBroadcastManager getManager() {
        return LocalBroadcastManager.getInstance(BaseApplication.getAppContext());
    }

    public static void sendLocalBroadcast(String action) {
        sendLocalBroadcast(new Intent(action));
    }

    public static void sendLocalBroadcast(Intent intent) {
        getManager().sendBroadcast(intent);
    }

    public static void registerLocalReceiver(BroadcastReceiver receiver, String... actions) {
        // A null receiver or an empty action list registers nothing.
        if (receiver == null || actions == null || actions.length == 0)
            return;
        IntentFilter filter = new IntentFilter();
        for (String action : actions) {
            // Null actions are skipped; if all are null, the receiver is still registered, with a
            // filter that matches nothing.
            if (action != null) {
                filter.addAction(action);
            }
        }
        getManager().registerReceiver(receiver, filter);
    }

    public static void registerLocalReceiver(BroadcastReceiver receiver, IntentFilter... filters) {
        if (receiver == null || filters == null)
            return;
        // Each filter is a separate registration of the same receiver, and one unregisterReceiver
        // call removes them all.
        for (IntentFilter filter : filters) {
            if (filter != null) {
                getManager().registerReceiver(receiver, filter);
            }
        }
    }

    public static void unregisterLocalReceiver(BroadcastReceiver receiver) {
        // A null receiver is ignored, so callers that never registered may still call this.
        if (receiver != null) {
            getManager().unregisterReceiver(receiver);
        }
    }
}
