/*
 * Static helpers that read the application's own package data (version name, label, external cache
 * directory) and add, remove or detect its home-screen shortcut. Most helpers get their Context
 * from DataServer.getLFApplication(), so that application object must already be set; delShortcut
 * takes a Context from the caller instead. Adding and removing a shortcut both work by
 * broadcasting a launcher intent that carries the app's launch intent and label. hasShortcut
 * queries the launcher favorites provider for a row whose title equals that label.
 */
package com.pelneria.mobile.commons.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Parcelable;

import com.pelneria.mobile.commons.data.DataServer;
import com.pelneria.mobile.commons.log.LFLog;
import com.britenix.lafaso.R;

import java.io.File;

public class AppUtils {
    /**
     * Returns "" when the version name is null or empty, and also when the package lookup throws.
     */
    public static String getVersionNameInManifest() {
        String verName = "";
        try {
            PackageManager pm = DataServer.getLFApplication().getPackageManager();
            PackageInfo pi = pm.getPackageInfo(DataServer.getLFApplication().getPackageName(), 0);
            verName = pi.versionName;
            if (null == verName || verName.length() <= 0) {
                return "";
            }
        } catch (Exception e) {
            verName = "";
            LFLog.error("获取版本号失败");
        }
        return verName;
    }
    
    /**
     * Only NameNotFoundException is caught; in that case the method returns "".
     */
    public static String getApplicationName() {
        String applicationName = "";
        try {
            PackageManager pm = DataServer.getLFApplication().getPackageManager();
            PackageInfo pi = pm.getPackageInfo(DataServer.getLFApplication().getPackageName(), 0);
            applicationName = pi.applicationInfo.loadLabel(pm).toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return applicationName;
    }
    
    public static File getExternalCacheDir() {
    	File externalcache = null;
        // Before Froyo we need to construct the external cache dir ourselves
        if (Build.VERSION.SDK_INT > 7) {
        	externalcache = DataServer.getLFApplication().getExternalCacheDir();
        } else {
            File extdir = Environment.getExternalStorageDirectory();
            // Without an external storage root the method returns null rather than building a
            // path.
            if (extdir != null) {
                externalcache = new File(extdir, "/Android/data/" + DataServer.getLFApplication().getPackageName()
                        + "/cache");
            } 
        }
        return externalcache;
    }

    public static boolean hasShortcut() {
        boolean result = false;
        String title = null;
        try {
            PackageManager pm = DataServer.getLFApplication().getPackageManager();
            ApplicationInfo ai = pm.getApplicationInfo(DataServer.getLFApplication().getPackageName(),
                    PackageManager.GET_META_DATA);
            // Any exception is swallowed, leaving title null for the query below.
            title = pm.getApplicationLabel(ai).toString();
        } catch (Exception e) {
        }
        String uriStr;
        // Below API 8 the older launcher provider authority is queried; otherwise the launcher2
        // authority is used.
        if (Build.VERSION.SDK_INT < 8) {
            uriStr = "content://com.android.launcher.settings/favorites?notify=true";
        } else {
            uriStr = "content://com.android.launcher2.settings/favorites?notify=true";
        }
        final Uri CONTENT_URI = Uri.parse(uriStr);

        // Matches on title alone, so any favorites row with the same label counts as an existing
        // shortcut.
        Cursor c = DataServer.getLFApplication().getContentResolver().query(CONTENT_URI, null, "title=?",
                new String[] { title }, null);
        if (c != null && c.getCount() > 0) {
            result = true;
        }
        // The cursor is closed whether or not any rows matched.
        if (c != null) {
            c.close();
        }
        return result;
    }

    public static void addShortcut() {
        Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        
        // This launch intent is what the shortcut opens when tapped.
        Intent shortcutIntent = DataServer.getLFApplication().getPackageManager().getLaunchIntentForPackage(DataServer.getLFApplication().getPackageName());
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
        String title = null;
        try {
            PackageManager pm = DataServer.getLFApplication().getPackageManager();
            ApplicationInfo ai = pm.getApplicationInfo(DataServer.getLFApplication().getPackageName(),
                    PackageManager.GET_META_DATA);
            title = pm.getApplicationLabel(ai).toString();
        } catch (Exception e) {
        }
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, title);// 应用名称
        shortcut.putExtra("duplicate", false);// 设置是否重复创建
        Parcelable icon = Intent.ShortcutIconResource.fromContext(DataServer.getLFApplication(),
                R.drawable.icon);// 获得当前的图标
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
        DataServer.getLFApplication().sendBroadcast(shortcut);// 创建快捷方式
    }

    /**
     * Builds the same name and launch intent that addShortcut sends, so the uninstall broadcast
     * describes that same shortcut.
     */
    public static void delShortcut(Context cx) {

        Intent shortcut = new Intent("com.android.launcher.action.UNINSTALL_SHORTCUT");

        // 获取应用的名字
        String title = null;
        try {
            PackageManager pm = cx.getPackageManager();
            ApplicationInfo ai = pm.getApplicationInfo(cx.getPackageName(), PackageManager.GET_META_DATA);
            title = pm.getApplicationLabel(ai).toString();
        } catch (Exception e) {
        }

        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, title);// 名字
        Intent intent = cx.getPackageManager().getLaunchIntentForPackage(cx.getPackageName());
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
        cx.sendBroadcast(shortcut);

    }
}
