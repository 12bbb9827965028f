/*
 * True only while external storage is mounted with both read and write access.
 */
package com.pelneria.mobile.commons.bi.utils;

import android.os.Environment;

public class USdcard {
	public static boolean isMount() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
