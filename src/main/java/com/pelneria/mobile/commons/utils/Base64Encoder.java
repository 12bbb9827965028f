/*
 * Passes the bytes and flags to Android's Base64.encodeToString and returns its text.
 */
package com.pelneria.mobile.commons.utils;

import android.util.Base64;

public class Base64Encoder {
	public static String encodeToString(byte[] input, int flags) {
		return Base64.encodeToString(input, flags);
	}
}
