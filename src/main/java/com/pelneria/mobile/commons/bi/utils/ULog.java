package com.pelneria.mobile.commons.bi.utils;

import android.util.Log;

import com.pelneria.mobile.commons.bi.PelneRiaBI;

/** The BI module's log, written while PelneRiaBI.DEBUG is on; errors always. */
public class ULog {
	public static void i(String msg) {
		if (PelneRiaBI.DEBUG) {
			Log.i(PelneRiaBI.TAG, msg);
		}
	}

	public static void e(String msg) {
		Log.e(PelneRiaBI.TAG, msg);
	}
}
