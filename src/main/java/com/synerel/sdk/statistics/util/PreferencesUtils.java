/*
 * Stores a long under a key in the private "statistics_config" shared preferences, written in the
 * background through apply().
 */
package com.synerel.sdk.statistics.util;

import android.content.Context;

public class PreferencesUtils {

    private static final String CONFIG_NAME = "statistics_config";

    public static void addConfigInfo(Context context, String key, long value) {
        context.getSharedPreferences(CONFIG_NAME, Context.MODE_PRIVATE).edit().putLong(key, value).apply();
    }
}
