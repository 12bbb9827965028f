/*
 * Reacts to connectivity broadcasts by showing a dialog when a viewer who is not the host is
 * watching a live over cellular data without Wi-Fi. A static flag suppresses repeat dialogs. Once
 * set, it stays set until a delayed reset three seconds after each qualifying broadcast, or until
 * a cellular-only broadcast arrives while the user is not watching.
 */
package com.synerel.live.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.synerel.live.model.entity.CurLiveInfo;
import com.synerel.live.model.entity.MySelfInfo;
import com.synerel.live.views.CustomDialogActivity;
import com.synerel.sdk.base.BaseApplication;

/**
 * 监听网络变化
 */
public class ConnectionChangeReceiver extends BroadcastReceiver {

    private static boolean mIsShowDialogAlready = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo mobNetInfo = connectivityManager
                .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiNetInfo = connectivityManager
                .getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        // Both network infos must be non-null. On a device lacking either network type nothing
        // happens, and broadcasts with Wi-Fi connected or without cellular leave the flag
        // untouched.
        if (mobNetInfo != null && wifiNetInfo != null && mobNetInfo.isConnected()
                && !wifiNetInfo.isConnected()) {
            // 蜂窝网络
            //非主播且正在观看直播时提示
            if ((!MySelfInfo.getInstance().isHost() && CurLiveInfo.isLiving())) {
                if(!mIsShowDialogAlready){
                    mIsShowDialogAlready = true;
                    CustomDialogActivity.startMe(BaseApplication.getAppContext(), 2);
                }
                //3s后再将mIsShowDialogAlready置false，避免重复弹出提示框
                BaseApplication.getHandler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        mIsShowDialogAlready = false;
                    }
                }, 3000L);
            } else {
                mIsShowDialogAlready = false;
            }
        }
    }
}
