/*
 * Reads screen metrics, build facts, the Wi-Fi MAC, the device id and the phone number through the
 * application that DataServer returns, so DataServer must already hold it. The MAC and phone reads
 * catch SecurityException and return an empty string. The device id falls back to the Android id
 * instead.
 */
package com.pelneria.mobile.commons.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.pelneria.mobile.commons.data.DataServer;

/**
 * Facts of this device, read through the application DataServer holds.
 */
public class DeviceUtils {

	/**
	 * Fetched again on every call rather than cached.
	 */
	private static DisplayMetrics metrics() {
		return DataServer.getLFApplication().getResources().getDisplayMetrics();
	}

	public static float getDensity() {
		return metrics().density;
	}

	public static float getDensityDpi() {
		return metrics().densityDpi;
	}

	public static int getScreenWidth() {
		return metrics().widthPixels;
	}

	public static int getScreenHeight() {
		return metrics().heightPixels;
	}

	/**
	 * The API level as text, such as "19".
	 */
	public static String getAndroidSDKVersion() {
		return String.valueOf(Build.VERSION.SDK_INT);
	}

	public static String getPhoneModel() {
		return Build.MODEL;
	}

	public static String getLocalMacAddress() {
		try {
			WifiManager wifi = (WifiManager) DataServer.getLFApplication().getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
			// A missing Wi-Fi service or missing connection info gives an empty string.
			return info == null ? "" : info.getMacAddress();
		} catch (SecurityException e) {
			return "";
		}
	}

	/**
	 * The device's id; without the right to read it, the Android id stands in.
	 */
	public static String readTelephoneSerialNum() {
		Context context = DataServer.getLFApplication();
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String id = tm == null ? null : tm.getDeviceId();
			// A null or empty id, a missing telephony service or a refused permission all fall
			// through to the Android id.
			if (id != null && id.length() > 0) {
				return id;
			}
		} catch (SecurityException e) {
			// no permission: fall through
		}
		String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		// Empty string when even the Android id is null.
		return androidId == null ? "" : androidId;
	}

	public static String getPhoneNumber() {
		try {
			TelephonyManager tm = (TelephonyManager) DataServer.getLFApplication().getSystemService(Context.TELEPHONY_SERVICE);
			String number = tm == null ? null : tm.getLine1Number();
			// A null number becomes an empty string.
			return number == null ? "" : number;
		} catch (SecurityException e) {
			return "";
		}
	}
}
