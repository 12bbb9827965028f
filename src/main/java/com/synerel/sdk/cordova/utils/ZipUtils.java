/*
 * Unpacks every entry of a zip file into a target folder, creating folders as needed and
 * overwriting files that have the same name. Before writing anything for an entry, the code checks
 * that entry's canonical path against the target folder. The first entry that resolves outside it
 * stops the whole call with a ZipException, and files already written for earlier entries stay on
 * disk.
 */
package com.synerel.sdk.cordova.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

public class ZipUtils {

	/** Unpacks the zip into the folder. */
	public static void unZipFiles(File zip, String destDir) throws ZipException, IOException {
		File dest = new File(destDir);
		dest.mkdirs();
		ZipFile zipFile = new ZipFile(zip);
		try {
			Enumeration<? extends ZipEntry> entries = zipFile.entries();
			byte[] buf = new byte[8192];
			// Canonical form resolves ".." and links, so an entry "../x" under /data/h5 becomes
			// /data/x and fails the check below.
			String destPath = dest.getCanonicalPath();
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				File out = new File(dest, entry.getName());
				String outPath = out.getCanonicalPath();
				// The appended separator keeps a sibling such as /data/h5x from passing as inside
				// /data/h5.
				if (!outPath.equals(destPath) && !outPath.startsWith(destPath + File.separator)) {
					throw new ZipException("Entry outside target folder: " + entry.getName());
				}
				if (entry.isDirectory()) {
					out.mkdirs();
					continue;
				}
				out.getParentFile().mkdirs();
				InputStream in = zipFile.getInputStream(entry);
				OutputStream os = new FileOutputStream(out);
				try {
					int n;
					while ((n = in.read(buf)) != -1) {
						os.write(buf, 0, n);
					}
				} finally {
					os.close();
					in.close();
				}
			}
		} finally {
			zipFile.close();
		}
	}
}
