/*
 * Reads device, package, network and screen facts from the platform as strings or numbers that a
 * BI record can carry. The telephony reads return "" when the service is absent. The IMEI and
 * phone-number reads also return "" when permission is refused. The screen values come from
 * display metrics, either the context's own or, for the width and height, the system's.
 */
package com.pelneria.mobile.commons.bi.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.util.UUID;

/**
 * Device facts the BI records carry.
 */
public class USystem {

	public static String getGUID() {
		// Each call returns a fresh random UUID, so a caller that needs the same id again must
		// store it.
		return UUID.randomUUID().toString();
	}

	public static String getBrand() {
		return Build.BRAND;
	}

	public static String getModel() {
		return Build.MODEL;
	}

	public static String getSysRelease() {
		return Build.VERSION.RELEASE;
	}

	/** "" when the package isn't installed. */
	public static String getVersionName(Context context, String packageName) {
		try {
			String name = context.getPackageManager().getPackageInfo(packageName, 0).versionName;
			// A package that has no versionName gives "" rather than null.
			return name == null ? "" : name;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	private static TelephonyManager telephony(Context context) {
		return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	public static String getImei(Context context) {
		try {
			TelephonyManager tm = telephony(context);
			return tm == null ? "" : tm.getDeviceId();
		} catch (SecurityException e) {
			return "";
		}
	}

	public static String readPhoneNum(Context context) {
		try {
			TelephonyManager tm = telephony(context);
			return tm == null ? "" : tm.getLine1Number();
		} catch (SecurityException e) {
			return "";
		}
	}

	public static String getCarrier(Context context) {
		TelephonyManager tm = telephony(context);
		return tm == null ? "" : tm.getNetworkOperatorName();
	}

	/** WIFI, MOBILE or "" without a connection. */
	public static String getNetType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return "";
		}
		// Any connected type other than Wi-Fi, such as Ethernet, is reported as MOBILE.
		return info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE";
	}

	public static String getScreenResolution(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// The result is in pixels for the current orientation, for example "1080*1920".
		return dm.widthPixels + "*" + dm.heightPixels;
	}

	/** The screen's diagonal in inches, one decimal. */
	public static String getScreenSize(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// xdpi and ydpi are physical pixels per inch. For example, 1080 px at 400 dpi is 2.7 in
		// and 1920 px at 400 dpi is 4.8 in, giving sqrt(7.29 + 23.04) ≈ 5.507, shown as "5.5".
		double w = dm.widthPixels / (double) dm.xdpi;
		double h = dm.heightPixels / (double) dm.ydpi;
		// Locale.US keeps the decimal separator a dot whatever the device locale is.
		return String.format(java.util.Locale.US, "%.1f", Math.sqrt(w * w + h * h));
	}

	/** Read from the system's display metrics, so it works before the activity is attached. */
	public static int getDeviceWidth(Activity activity) {
		return Resources.getSystem().getDisplayMetrics().widthPixels;
	}

	public static int getDeviceHeight(Activity activity) {
		return Resources.getSystem().getDisplayMetrics().heightPixels;
	}
}
