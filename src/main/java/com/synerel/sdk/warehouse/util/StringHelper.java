/*
 * String helpers: a blank test that treats whitespace-only text as blank, and a stream reader.
 */
package com.synerel.sdk.warehouse.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class StringHelper {

	public static boolean isBlank(String str) {
		return str == null || str.trim().length() == 0;
	}

	/** Reads the whole stream as UTF-8 text. */
	public static String inputStream2String(InputStream in) throws IOException {
		// Reads until the end of the stream and does not close it; the caller owns the stream.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) != -1) {
			out.write(buf, 0, n);
		}
		return out.toString("UTF-8");
	}
}
