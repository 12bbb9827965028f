/*
 * Compresses and decompresses byte arrays with the java.util.zip Deflater and Inflater. Setting
 * nowrap to true selects raw deflate data with no zlib header or checksum, so both sides must use
 * the same flag.
 */
package com.synerel.csc.websocket.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

/**
 * 数据压缩工具类
 *
 */
public class GzipUtil {

	public final static int COMPRESS_LEVEL = 6;

	public static byte[] gzip(byte[] src, boolean nowrap) {

		Deflater compresser = new Deflater(COMPRESS_LEVEL, nowrap);

		byte[] res;

		compresser.setInput(src);
		compresser.finish();

		// Starts at the input length plus 100 (10 input bytes give 110); while the deflater is
		// unfinished, the buffer doubles and output continues at offset len.
		byte[] buf = new byte[src.length + 100];

		int len = compresser.deflate(buf);//实际压缩后的数据长度
		while (!compresser.finished()) {
			buf = Arrays.copyOf(buf, buf.length * 2);
			len += compresser.deflate(buf, len, buf.length - len);
		}

		compresser.end();

		// Trimmed to exactly len bytes.
		res = new byte[len];
		System.arraycopy(buf, 0, res, 0, len);

		return res;
	}

	public static byte[] unGzip(byte[] src, boolean nowrap) throws DataFormatException, IOException {
		Inflater decompresser = new Inflater(nowrap);
		decompresser.setInput(src);
		byte[] res;

		byte[] buf = new byte[src.length + 100];

		ByteArrayOutputStream out = new ByteArrayOutputStream();

		try {
			// Inflates until all input is consumed and appends each chunk; a DataFormatException
			// is rethrown, and the finally block still frees the inflater.
			while (!decompresser.needsInput()) {
				int len = decompresser.inflate(buf);
				out.write(buf, 0, len);
			}
			res = out.toByteArray();

		} catch (DataFormatException e) {
			throw e;
		} finally {
			decompresser.end();
			if (out != null) {
				out.close();
			}
		}

		return res;
	}
}
