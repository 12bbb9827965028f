/*
 * Reads and writes strings in one private preferences file. Writes use apply, so they reach disk
 * asynchronously while reads see the new value at once.
 */
package com.synerel.sdk.warehouse.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.synerel.sdk.base.BaseApplication;

/**
 * The warehouse list's cache: the downloaded JSON ("warehouse_json") and its version
 * ("city_version").
 */
public class WareHousePreferencesUtils {
	private static final String PREFS_NAME = "warehouse_config";

	public static void addConfigInfo(Context context, String key, String value) {
		prefs(context).edit().putString(key, value).apply();
	}

	/**
	 * Returns null for a missing key and uses the app-wide context, so BaseApplication must be set
	 * up first.
	 */
	public static String getStringByKey(String key) {
		return prefs(BaseApplication.getAppContext()).getString(key, null);
	}

	private static SharedPreferences prefs(Context context) {
		return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}
}
