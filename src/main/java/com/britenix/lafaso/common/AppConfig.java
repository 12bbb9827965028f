package com.britenix.lafaso.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.synerel.sdk.base.BaseAppConfig;
import com.britenix.lafaso.BuildConfig;

/**
 * The app's run-time settings. The warehouse key and the delivery area are the SDK's
 * (BaseAppConfig), so AppConfig.WAREHOUSE_KEY and BaseAppConfig.WAREHOUSE_KEY are one value.
 */
public class AppConfig extends BaseAppConfig {
	private static final String PREFS_NAME = "app_config";
	private static final String KEY_RECEIVE_NOTIFICATION = "receive_notification";

	/** True when the order goes out from the home warehouse (no cross-border goods). */
	public static boolean isFromCenter = true;
	/** Version of the unpacked H5 package; WelcomeActivity reads it from the cordova prefs. */
	public static String H5_VERISON = "0";
	public static String CPS_ID = "";
	public static String UMENG_CHANNEL = "";
	public static String API_KEY = BuildConfig.API_KEY;
	public static String API_SECRET = "";
	/** The app's id with the crash-report service (Bugly). */
	public static String BUGLY_APP_ID = "";

	public static boolean isReceiveNotification(Context context) {
		return prefs(context).getBoolean(KEY_RECEIVE_NOTIFICATION, true);
	}

	public static void setReceiveNotification(Context context, boolean receive) {
		prefs(context).edit().putBoolean(KEY_RECEIVE_NOTIFICATION, receive).apply();
	}

	private static SharedPreferences prefs(Context context) {
		return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}
}
