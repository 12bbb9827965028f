/*
 * Registers one receiver in onCreate for the actions a subclass returns from listReceiveActions,
 * and removes it in onDestroy. Each matching intent is passed to onBroadCastReceiver. The list is
 * read only once, so actions returned later are ignored.
 */
package com.synerel.sdk.base.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.synerel.sdk.base.LocalBroadcasts;

/**
 * 收应用内广播的 Activity：listReceiveActions 给出的 action 在页面存在期间交给 onBroadCastReceiver。
 */
public abstract class NotificationActivity extends Activity {

    private BroadcastReceiver mReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] actions = listReceiveActions();
        // With no actions, no receiver exists and mReceiver stays null, which
        // unregisterLocalReceiver ignores in onDestroy.
        if (actions != null && actions.length > 0) {
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    onBroadCastReceiver(intent);
                }
            };
            LocalBroadcasts.registerLocalReceiver(mReceiver, actions);
        }
    }

    @Override
    protected void onDestroy() {
        LocalBroadcasts.unregisterLocalReceiver(mReceiver);
        mReceiver = null;
        super.onDestroy();
    }

    protected String[] listReceiveActions() {
        return null;
    }

    protected void onBroadCastReceiver(Intent intent) {
    }
}
