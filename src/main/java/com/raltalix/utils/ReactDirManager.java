/*
 * Chooses where the React Native bundle is loaded from and where RN HTML files live on disk.
 * getReactPath first compares ReactConfig.reactVersion with the version stored through
 * ReactPerfersUtils. It then prefers the app-named folder on external storage, otherwise the
 * private files directory, and falls back to the packaged assets path when the chosen folder is
 * absent. getHtmlSdCardHostPath builds the same external folder and creates it when missing.
 */
package com.raltalix.utils;

import android.os.Environment;

import com.raltalix.ReactConfig;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.cordova.CordovaWebConfig;

import java.io.File;

public class ReactDirManager {

    public static final String ASSETS_DIR = "/android_asset";//path：file:///android_asset

    /**
     * RN bundle path；
     * 外存;内存
     *
     * @return
     */
    public static String getReactPath() {
        // Despite the variable name, this holds the stored RN version string, not an MD5.
        String md5 = ReactPerfersUtils.getReactVERSIONVersion();
        try {
            float assetsVesion = Float.valueOf(md5);
            float reactVesion = Float.valueOf(ReactConfig.reactVersion);
            // Returns null when the built-in version is at least the stored one, e.g. built-in 2.1
            // against stored 2.0. A non-numeric value throws, is printed, and falls through to the
            // directory lookup.
            if (reactVesion >= assetsVesion) {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String path = "";
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            path = Environment.getExternalStorageDirectory().getAbsolutePath().concat("/").concat(CordovaWebConfig.jsAppInfo.getApp_name());
            File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), CordovaWebConfig.jsAppInfo.getApp_name());
            // A missing external folder resets the stored version to the built-in one, and the
            // assets path is returned.
            if (!dir.exists()) {
                ReactPerfersUtils.setReactVersion(ReactConfig.reactVersion);
                path = ASSETS_DIR;
            }
        } else {
            path = getPrivateFilePath();
            File dir = new File(getPrivateFilePath());
            if (!dir.exists()) {
                path = ASSETS_DIR;
            }
        }
        return path;
    }


    /**
     * get rn html sd card host path
     *
     * @return path
     */
    public static String getHtmlSdCardHostPath() {
        String path = "";
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // Ends with a slash so callers can append file names directly. The private-directory
            // branch also appends one but does not create the directory.
            path = Environment.getExternalStorageDirectory().getAbsolutePath().concat("/").concat(CordovaWebConfig.jsAppInfo.getApp_name()).concat("/");
            File dir = new File(path);
            if (!dir.exists()) {
                dir.mkdirs();
            }
        } else {
            path = getPrivateFilePath() + "/";
        }
        return path;
    }

    public static String getPrivateFilePath() {
        return BaseApplication.getAppContext().getFilesDir().getAbsolutePath();
    }
}
