/*
 * Asks for the server time again whenever a clock change is broadcast, so the stored gap between
 * the local and server clocks follows the new device clock.
 */
package com.britenix.lafaso.ServerTime;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 系统时间变化时重新请求服务器时间
 */
public class DateTimeChangeReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {
        ServerTimeControl.getInstance().getServiceTime(null);
    }
}
