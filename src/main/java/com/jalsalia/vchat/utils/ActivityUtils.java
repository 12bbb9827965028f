/*
 * Helpers around the running app and its activities. isForeground reports whether this app's
 * package is among the foreground packages while the screen is on. On newer releases it reads them
 * from running processes, and on older ones from the top running task. Two helpers apply paired
 * slide-transition resources, and getTargetSdkVersion reads the app's target SDK.
 */
package com.jalsalia.vchat.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.PowerManager;
import android.text.TextUtils;

import com.jalsalia.vchat.R;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ActivityUtils {
    public static boolean isForeground(Context context, String className) {
        // A missing application context or an empty className returns false before any system
        // service is touched.
        if (context.getApplicationContext() == null || TextUtils.isEmpty(className))
            return false;
        PowerManager powerManager = (PowerManager) context.getApplicationContext().getSystemService(Context.POWER_SERVICE);
        // With the screen off the method returns false, whatever importance the app's processes
        // have.
        if (powerManager.isScreenOn()) {
            ActivityManager am = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
            String[] activePackages;
            // SDK_INT above 20 means API 21 and later, where the running-process list is used
            // instead of getRunningTasks.
            if (Build.VERSION.SDK_INT > 20) {
                activePackages = getActivePackages(am);
            } else {
                activePackages = getActivePackagesCompat(am);
            }
            if (activePackages != null) {
                for (String activePackage : activePackages) {
                    if (activePackage.equals(context.getApplicationContext().getPackageName())) {
                        return true;
                    }
                }
            }
        }

        return false;

    }

    private static String[] getActivePackagesCompat(ActivityManager am) {
        // Asks for only the top task, and its top activity's package becomes the single entry
        // returned.
        final List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
        final ComponentName componentName = taskInfo.get(0).topActivity;
        final String[] activePackages = new String[1];
        activePackages[0] = componentName.getPackageName();
        return activePackages;
    }

    private static String[] getActivePackages(ActivityManager am) {
        final Set<String> activePackages = new HashSet<String>();
        final List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo processInfo : processInfos) {
            // Only foreground processes with no specific reason code contribute. The HashSet
            // collapses a package listed by several processes into one entry.
            if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && processInfo.importanceReasonCode == ActivityManager.RunningAppProcessInfo.REASON_UNKNOWN) {
                activePackages.addAll(Arrays.asList(processInfo.pkgList));
            }
        }
        return activePackages.toArray(new String[activePackages.size()]);
    }
    
    /**
     * overridePendingTransition affects only the transition just requested, so call this right
     * after startActivity or finish.
     */
    public static void enterAnim(Activity activity){
        activity.overridePendingTransition(R.anim.activity_left_enter, R.anim.activity_left_exit);
    }
    
    public static void exitAnim(Activity activity){
        activity.overridePendingTransition(R.anim.activity_right_enter, R.anim.activity_right_exit);
    }
    
    public static int getTargetSdkVersion(Context context) {
        // Stays -1 if the lookup throws NameNotFoundException, so a caller comparing against 23
        // treats that case as an older target.
        int targetSdkVersion = -1;
        PackageManager pm = context.getApplicationContext().getPackageManager();
        try {
            ApplicationInfo info = pm.getApplicationInfo(context.getApplicationContext().getPackageName(), 0);
            targetSdkVersion = info.targetSdkVersion;
        } catch (PackageManager.NameNotFoundException ignore) {

        }

        return targetSdkVersion;
    }
}
