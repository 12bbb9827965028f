/*
 * Reads and writes single int or String values in a private SharedPreferences file chosen by name
 * on each call. Every accessor goes through prefs, so calls that use the same fileName and key
 * share one stored value.
 */
package com.synerel.sdk.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 按文件名与 key 读写 SharedPreferences
 */
public class PreferenceUtils {

    private static SharedPreferences prefs(Context context, String fileName) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public static int getValue(Context context, String fileName, String key, int defValue) {
        return prefs(context, fileName).getInt(key, defValue);
    }

    public static String getValue(Context context, String fileName, String key, String defValue) {
        return prefs(context, fileName).getString(key, defValue);
    }

    public static void saveValue(Context context, String fileName, String key, int value) {
        // apply() updates the in-memory copy at once and writes to disk in the background, so a
        // getValue right after this call already sees the new value.
        prefs(context, fileName).edit().putInt(key, value).apply();
    }

    public static void saveValue(Context context, String fileName, String key, String value) {
        prefs(context, fileName).edit().putString(key, value).apply();
    }
}
