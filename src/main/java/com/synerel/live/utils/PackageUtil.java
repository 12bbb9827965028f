/*
 * Starts another package's activity by explicit component name from the application context and
 * returns whether it launched.
 */
package com.synerel.live.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.tencent.mm.sdk.platformtools.Log;
import com.synerel.sdk.base.BaseApplication;

public class PackageUtil {

    public static boolean startActivityForPageName(String pak, String repath) {
        Context context = BaseApplication.getAppContext();
        ComponentName componet = new ComponentName(pak, repath);
        Intent intent = new Intent();
        intent.setComponent(componet);
        // NEW_TASK is required because the application context is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            // Launches only when the package manager resolves the component. Any exception is
            // logged and yields false.
            if (resolveActivity(context, intent)) {
                context.startActivity(intent);
                return true;
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.d("live", e.getMessage());
        }
        return false;
    }

    public static boolean resolveActivity(Context context, Intent intent) {
        // MATCH_DEFAULT_ONLY limits matches to activities that accept the default category.
        return context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null;
    }
}
