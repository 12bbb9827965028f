/*
 * Answers whether a service with the given class name is running, by scanning the system's
 * running-service list.
 */
package com.jalsalia.vchat.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * 服务状态工具
 */
public class ServiceUtils {

    /**
     * 判断服务是否正在运行
     */
    public static boolean isServiceWorked(Context context, String className) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // On newer Android releases getRunningServices lists only this app's own services.
        List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
        if (services != null) {
            for (ActivityManager.RunningServiceInfo info : services) {
                // Only an exact full class name matches, so a simple name never does.
                if (info.service != null && className.equals(info.service.getClassName())) {
                    return true;
                }
            }
        }
        return false;
    }
}
