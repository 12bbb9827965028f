/*
 * Persists the RN bundle version and MD5 in the "sdkdata" shared preferences, opened once at class
 * load from the application context. Both getters fall back to CordovaWebConfig.h5Version when
 * nothing is stored. Setters use commit, so each write finishes before the call returns.
 */
package com.raltalix.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.cordova.CordovaWebConfig;

/**
 * RN 据存储工具类
 */
public class ReactPerfersUtils {

    private static final String REACT_VERSION = "rn_version";
    private static final String REACT_MD5 = "rn_md5";
    private static final SharedPreferences mSharedPreferences = BaseApplication.getAppContext().getSharedPreferences("sdkdata",
			Context.MODE_APPEND);

    public static void setReactVersion(String version) {
        mSharedPreferences.edit().putString(REACT_VERSION, version).commit();
    }

    public static String getReactVERSIONVersion() {
        return mSharedPreferences.getString(REACT_VERSION, CordovaWebConfig.h5Version);
    }

    public static void setReactMd5(String md5) {
        mSharedPreferences.edit().putString(REACT_MD5, md5).commit();
    }

    public static String getReactMd5() {
        return mSharedPreferences.getString(REACT_MD5, CordovaWebConfig.h5Version);
    }
}
