/*
 * Rotates the crash log and copies streams. When the log grows past 50KB, it is deflated into a
 * zip named prefix plus hex time in the same folder, and the original is deleted. Before each zip,
 * if the folder holds 20 or more entries, the single oldest by lastModified is removed. dump is
 * the shared byte copier for the zip and for the /proc/meminfo output. Reporting is switched off
 * by the presence of a marker file under the app's databases folder.
 */
package com.pelneria.mobile.commons.errorreport;

import android.content.Context;

import com.pelneria.mobile.commons.log.LFLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipAndDump {
	private static final String TAG = ZipAndDump.class.getSimpleName();
	public static final int DEFAULT_BUF_SIZE = 4 * 1024; // 4KB.
	private static final int DEFAULT_BUF_NUM = 20;
	private static final long DEFAULT_FILE_SIZE = 50 * 1024; // 50KB.

	

	/**
	 * 文件已存在时检查其大小，超过50K则压包，文件个数达到20个时删除本地最早的文件
	 */
	public static File getFile(String file_path, String file_prefix) {
		// Plain concatenation, so file_path must already end with a separator.
		File file = new File(file_path + file_prefix);
		if (file.exists()) {
			checkFileSize(file, file_prefix, file_path, false);
		}
		return file;
	}

	/**
	 * 文件超过50K或强制压包时压包并返回压包文件名，否则返回null；压包前文件个数大于等于20则删除最早的文件
	 */
	public static String checkFileSize(File file, String file_prefix, String file_path, boolean zipforce) {
		String zipfilefullName = null;
		long file_size = file.length();
		LFLog.log(TAG, "getFile file_size=" + file_size);
		// The comparison is strict: a file of exactly 51200 bytes is not zipped. zipforce skips
		// the size test.
		if (file_size > DEFAULT_FILE_SIZE || zipforce) {
			File path = new File(file_path);
			LFLog.log(TAG, "getFile file_path=" + path);
			int earlyIndex = 0;
			// Every entry in the folder is counted, including the current log and earlier zips.
			File[] files = path.listFiles();
			int file_num = files.length;
			if (file_num >= DEFAULT_BUF_NUM) {
				File earlyFile = files[earlyIndex];
				// A linear scan for the smallest lastModified; on ties the entry listed first is
				// kept.
				for (int i = 1; i < file_num; i++) {
					File compFile = files[i];
					if (earlyFile.lastModified() > compFile.lastModified()) {
						earlyFile = compFile;
					}
				}
				// Only one entry is removed per call, so a folder already holding 25 entries still
				// holds 24 afterwards.
				earlyFile.delete();
			}
			// With path "/x/pelneria/", prefix "err.log" and time 1000 ms, the result is
			// "/x/pelneria/err.log3e8", with no .zip extension.
			zipfilefullName = file_path + file_prefix + Long.toHexString(System.currentTimeMillis());
			try {
				zipStream(zipfilefullName, file_prefix, file);
				// The source is deleted only after zipping succeeds. On IOException it stays and
				// null is returned.
				file.delete();
			} catch (IOException e) {
				e.printStackTrace();
				// Removes the partial archive so that no broken zip is left behind.
				new File(zipfilefullName).delete();
				zipfilefullName = null;
			}
		}
		return zipfilefullName;
	}

	/**
	 * 将input_file压缩到out_file，压包内条目名为zename
	 */
	private static void zipStream(String out_file, String zename, File input_file) throws IOException {
		LFLog.log(TAG, "zipStream");
		// false truncates any existing file with the same name.
		FileOutputStream zfos = new FileOutputStream(out_file, false);
		ZipOutputStream zos = new ZipOutputStream(zfos);
		try {
			zos.setLevel(Deflater.BEST_COMPRESSION);
			// The entry is named after the prefix, so unpacking the archive gives back a file
			// called err.log.
			ZipEntry zipEntry = new ZipEntry(zename);
			zos.putNextEntry(zipEntry);
			FileInputStream zfis = new FileInputStream(input_file);
			try {
				dump(zos, zfis);
			} finally {
				zfis.close();
			}
		} finally {
			// Closing the ZipOutputStream finishes the entry, writes the zip directory, and closes
			// zfos.
			zos.close();
		}
	}

	/**
	 * Dumps an input stream to an output stream.
	 */
	public static void dump(OutputStream os, InputStream is) throws IOException {
		byte[] buffer = new byte[DEFAULT_BUF_SIZE];
		while (true) {
			// Reads up to 4KB at a time until -1. For example, a 10,000-byte stream is copied as
			// 4096, 4096 and 1808 bytes.
			int len = is.read(buffer, 0, buffer.length);
			if (len == -1) {
				return;
			}
			os.write(buffer, 0, len);
		}
	}

	
	private static final String errorreportSwitch = "/databases/ersc";
	
	/**
	 * Both static synchronized methods lock on the class object, so a check and an update never
	 * overlap. Reporting counts as on whenever the marker file is absent.
	 */
	public synchronized static boolean getErrorReportSwitch(Context context)
	{
		File file = new File(context.getApplicationInfo().dataDir + errorreportSwitch);
		return !file.exists();
	}
	
	public synchronized static void setErrorReportSwitch(Context context, boolean value) throws IOException {
		File file = new File(context.getApplicationInfo().dataDir + errorreportSwitch);
		// true deletes the marker and false creates it. createNewFile throws IOException if the
		// databases folder does not exist.
		if (value) {
			file.delete();
		} else {
			file.createNewFile();
		}
	}
}
