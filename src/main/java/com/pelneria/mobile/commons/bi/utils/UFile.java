package com.pelneria.mobile.commons.bi.utils;

import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Text files under the external storage: path is relative to its root (e.g. /pelneria/cache/x).
 */
public class UFile {

	private static File file(String path) {
		return new File(Environment.getExternalStorageDirectory(), path);
	}

	/** The file's text, or "" when there is none. */
	public static String read(String path) {
		File f = file(path);
		if (!f.exists()) {
			return "";
		}
		InputStream in = null;
		try {
			in = new FileInputStream(f);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			return out.toString("UTF-8");
		} catch (IOException e) {
			ULog.e("UFile.read " + path + ": " + e);
			return "";
		} finally {
			close(in);
		}
	}

	/** Writes text to the file, appending or replacing it; folders are made as needed. */
	public static void write(String path, String text, boolean append) {
		File f = file(path);
		File dir = f.getParentFile();
		if (dir != null && !dir.exists()) {
			dir.mkdirs();
		}
		OutputStream out = null;
		try {
			out = new FileOutputStream(f, append);
			out.write(text.getBytes("UTF-8"));
		} catch (IOException e) {
			ULog.e("UFile.write " + path + ": " + e);
		} finally {
			close(out);
		}
	}

	private static void close(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				// nothing left to do
			}
		}
	}
}
