/*
 * Static helpers for UTF-8 URL encoding and decoding, for draining an input stream into bytes, a
 * string or another stream, for listing a folder's files by extension and for copying one file
 * onto another. Once reading or copying starts, the streams or channels are closed in a finally
 * block through silentlyClose, so callers hand them over and must not reuse them.
 */
package com.pelneria.mobile.commons.net;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.channels.FileChannel;
import java.util.HashMap;

public class LFHttpUtil {
	
	public static String urlEncode(String str){
		try {
			return URLEncoder.encode(str, "utf-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalArgumentException("failed to encode", e);
		}
	}
	
	public static String urlDecode(String str){
		try {
			return URLDecoder.decode(str, "utf-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalArgumentException("failed to decode", e);
		}
	}
	
	/**
	 * Closes each non-null argument in turn. A failure is printed and the loop goes on, so one bad
	 * close never stops the rest or reaches the caller.
	 */
	public static void silentlyClose(Closeable... cs){
		for(Closeable cl : cs){
			if(cl == null) continue;
			try {
				cl.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 读取inputstream
	 * @param inStream
	 * @return byteArray
	 * @throws IOException
	 */
	public static byte[] readAndCloseInputStreamByteArray(InputStream inStream) throws IOException {
		// A null stream yields null rather than an empty array, and readAndCloseInputStream passes
		// that null on.
		if (inStream == null) {
			silentlyClose(inStream);
			return null;
		}
		
		byte[] b = null;
		ByteArrayOutputStream outStream = null;
		try {
			outStream = new ByteArrayOutputStream();
		    byte[] buffer = new byte[8192];
		    int len;
		    // Each write uses len because the last chunk, or any short read, fills only part of
		    // the buffer.
		    while ((len = inStream.read(buffer)) != -1) {
		    		outStream.write(buffer, 0, len);
		    }
		    b = outStream.toByteArray();
		} finally {
			silentlyClose(inStream, outStream);
		}
		return b;
	}

	public static String readAndCloseInputStream(InputStream inStream) throws IOException {
		byte[] r_byte = readAndCloseInputStreamByteArray(inStream);
		// Decodes with the platform default charset, not UTF-8.
		return r_byte != null ? new String(r_byte) : null;
	}
	
	public static int readAndCloseInputStream(InputStream inStream, OutputStream outStream) throws IOException {
		int res = -1;
		// If either stream is null, -1 comes back and neither stream is closed. Otherwise the
		// result is the total byte count: for example, 8192 plus 1808 gives 10000, and an empty
		// input gives 0.
		if (inStream == null || outStream == null) {
			return res;
		}
		res = 0;
		byte[] buffer = new byte[8192];
		int offset;
		try {
			while ((offset = inStream.read(buffer)) != -1) {
				outStream.write(buffer, 0, offset);;
				res += offset;
			}
		} finally {
			// Both streams are closed even when the copy loop throws.
			silentlyClose(inStream, outStream);
		}
		return res;
	}
	
	public static HashMap<String, File> getFiles(File dir,String...fileExtensions) {
		HashMap<String, File> map = new HashMap<String, File>();
		for (File file : dir.listFiles()) {
			if (file.isFile()) {
				// With no extensions, every regular file is kept. Extensions are tested against
				// the lower-cased name, so one written in upper case never matches, and subfolders
				// are not searched.
				if (fileExtensions.length != 0) {
					String fileName = file.getName().toLowerCase();
					for (String ext : fileExtensions) {
						if (fileName.endsWith(ext)) {
							map.put(file.getName(), file);
							break;
						}
					}
				} else {
					map.put(file.getName(), file);
				}
			}
		}
		return map;
	}

	public static HashMap<String, File> getFiles(String filepath,String...fileExtensions) {
		HashMap<String, File> map = null;
		File file = new File(filepath);
		// A missing path gives null, and a plain file gives a one-entry map whatever its
		// extension.
		if (file.exists()) {
			if (file.isDirectory()) {
				map = getFiles(file, fileExtensions);
			} else {
				map = new HashMap<String, File>();
				map.put(file.getName(), file);
			}
		}
		return map;
	}
	
	public static void copy(File fileFrom, File fileTo) throws IOException {
		FileChannel src = null;
		FileChannel dst = null;
		try {
			src = new FileInputStream(fileFrom).getChannel();
			dst = new FileOutputStream(fileTo).getChannel();
			dst.transferFrom(src, 0, src.size());
		} finally {
			silentlyClose(src,dst);
		}
	}
	
}
