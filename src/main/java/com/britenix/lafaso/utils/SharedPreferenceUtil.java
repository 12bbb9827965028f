/*
 * Wraps one private preferences file opened through the application context. put picks the editor
 * method from the value's runtime type and get picks the getter from the default's type, so a key
 * must be written and read with matching types.
 */
package com.britenix.lafaso.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One preferences file of the app; the stored type follows the value (get returns the stored
 * value in the type of the default).
 */
public class SharedPreferenceUtil {
	public static final String FILE_NAME = "share_data";

	public static void put(Context context, String key, Object value) {
		SharedPreferences.Editor editor = prefs(context).edit();
		if (value instanceof String) {
			editor.putString(key, (String) value);
		} else if (value instanceof Integer) {
			editor.putInt(key, (Integer) value);
		} else if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value);
		} else if (value instanceof Float) {
			editor.putFloat(key, (Float) value);
		} else if (value instanceof Long) {
			editor.putLong(key, (Long) value);
		} else {
			// Doubles and other objects are stored as their toString text, and a null value stores
			// a null string, which SharedPreferences treats as removing the key.
			editor.putString(key, value == null ? null : value.toString());
		}
		editor.apply();
	}

	public static Object get(Context context, String key, Object defaultValue) {
		SharedPreferences sp = prefs(context);
		if (defaultValue instanceof Integer) {
			return sp.getInt(key, (Integer) defaultValue);
		} else if (defaultValue instanceof Boolean) {
			return sp.getBoolean(key, (Boolean) defaultValue);
		} else if (defaultValue instanceof Float) {
			return sp.getFloat(key, (Float) defaultValue);
		} else if (defaultValue instanceof Long) {
			return sp.getLong(key, (Long) defaultValue);
		} else if (defaultValue instanceof Double) {
			String stored = sp.getString(key, null);
			// Reads back the text that put stored for a Double, and a key holding another type
			// makes the getter throw.
			return stored == null ? defaultValue : Double.valueOf(stored);
		}
		return sp.getString(key, (String) defaultValue);
	}

	private static SharedPreferences prefs(Context context) {
		return context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}
}
