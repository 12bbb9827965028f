package com.pelneria.mobile.commons.log;

import android.util.Log;

import java.util.Locale;

/**
 * The old generation's log: everything under one tag, written only while SHOWLOG is on; errors
 * and important lines are always written.
 */
public class LFLog {
	public static boolean SHOWLOG = false;
	private static final String TAG = "pelneria";

	public static void log(Object msg) {
		if (SHOWLOG) {
			Log.d(TAG, String.valueOf(msg));
		}
	}

	public static void log(String tag, Object msg) {
		if (SHOWLOG) {
			Log.d(tag, String.valueOf(msg));
		}
	}

	public static void log4important(Object msg) {
		Log.i(TAG, String.valueOf(msg));
	}

	public static void log4format(String format, Object... args) {
		if (SHOWLOG) {
			Log.d(TAG, String.format(Locale.US, format, args));
		}
	}

	public static void r(String msg) {
		Log.v(TAG, msg);
	}

	public static void error(Object msg) {
		Log.e(TAG, String.valueOf(msg));
	}

	public static void error(String tag, Object msg) {
		if (msg instanceof Throwable) {
			Log.e(tag, ((Throwable) msg).toString(), (Throwable) msg);
		} else {
			Log.e(tag, String.valueOf(msg));
		}
	}
}
