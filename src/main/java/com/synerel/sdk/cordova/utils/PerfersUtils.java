package com.synerel.sdk.cordova.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.synerel.sdk.base.BaseApplication;

/**
 * The version of the H5 package that is unpacked on this device ("0" before the first one).
 */
public class PerfersUtils {
	private static final String PREFS_NAME = "cordova_config";
	private static final String KEY_HTML5_VERSION = "html5_version";

	public static String getHtml5Version() {
		return prefs().getString(KEY_HTML5_VERSION, "0");
	}

	public static void setHtml5Version(String version) {
		prefs().edit().putString(KEY_HTML5_VERSION, version).apply();
	}

	private static SharedPreferences prefs() {
		return BaseApplication.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}
}
