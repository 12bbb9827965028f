/*
 * Loads the native PushObserver library when the class is first used and starts the native
 * observer for this app's package. On API 17 and later it also passes the current user's serial
 * number. isPushExist reports whether a process with the push service's process name is among the
 * running app processes.
 */
package com.jalsalia.sdk.push;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.UserManager;

import java.util.List;

public class MqttManger {
    static {
        System.loadLibrary("PushObserver");
    }
    public static  void start(Context context) {
        // Per-user serial numbers need API 17, so older devices pass null as the serial.
        if (Build.VERSION.SDK_INT < 17) {
            startObserver(context.getPackageName(),null);
        } else {
            startObserver(context.getPackageName(),getUserSerial(context));
        }

    }

    @SuppressLint("NewApi")
    private static String getUserSerial (Context context){
        String userSerial = null;
        try {
            UserManager userManager = (UserManager) context.getSystemService(Context.USER_SERVICE);
            if (userManager != null) {
                userSerial = (userManager.getSerialNumberForUser(android.os.Process.myUserHandle()) + "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return userSerial;
    }
    
    /**
     * 聚合版本 先检查守护进程是否存在（可能存在多用户）
     * @param context
     * @return
     */
    public static boolean isPushExist(Context context){
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (mActivityManager != null) {
            List<ActivityManager.RunningAppProcessInfo> mappList = mActivityManager.getRunningAppProcesses();
            if (null != mappList) {
                for (ActivityManager.RunningAppProcessInfo mappTmp : mappList) {
                    // Exact name match only; the first hit returns true, and a null service or
                    // process list falls through to false.
                    if(mappTmp.processName.equals("com.pelneria.jalsalia.MqttService")){
                        return true;
                    }
                }
            }
        }
        
       return false;
    }
    
    /**
     * Implemented in the native library loaded in the static block.
     */
    public static native void startObserver(String packageName,String strSN);
}
