/*
 * Wraps an answer's body from either transport in a buffered stream, after decode picks a
 * decompressor from the Content-Encoding header. Both factories turn an IOException into
 * LFHttpException, and readAndClose drains the stream into a UTF-8 string and closes it whether or
 * not reading succeeds.
 */
package com.pelneria.mobile.commons.net;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

/**
 * The body of an answer, unpacked when the server sent it gzip or deflate encoded (the request asks
 * for both).
 */
public class LFHttpInputStream extends BufferedInputStream {

	private LFHttpInputStream(InputStream in) {
		super(in);
	}

	public static LFHttpInputStream getInstance(HttpURLConnection conn, boolean errorStream) throws LFHttpException {
		try {
			// The error stream carries the body of a 4xx or 5xx answer and can be null; decode
			// turns null into an empty body.
			InputStream in = errorStream ? conn.getErrorStream() : conn.getInputStream();
			return new LFHttpInputStream(decode(in, conn.getContentEncoding()));
		} catch (IOException e) {
			throw new LFHttpException(e);
		}
	}

	public static LFHttpInputStream getInstance(HttpResponse resp) throws LFHttpException {
		HttpEntity entity = resp.getEntity();
		if (entity == null) {
			// An answer without an entity reads as an empty body instead of null.
			return new LFHttpInputStream(new ByteArrayInputStream(new byte[0]));
		}
		Header encoding = entity.getContentEncoding();
		try {
			return new LFHttpInputStream(decode(entity.getContent(), encoding == null ? null : encoding.getValue()));
		} catch (IOException e) {
			throw new LFHttpException(e);
		}
	}

	private static InputStream decode(InputStream in, String encoding) throws IOException {
		if (in == null) {
			return new ByteArrayInputStream(new byte[0]);
		}
		// Matching by substring, case-insensitive, so a value such as "x-gzip" also counts; gzip
		// is tried before deflate.
		if (encoding != null && encoding.toLowerCase().contains("gzip")) {
			return new GZIPInputStream(in);
		}
		if (encoding != null && encoding.toLowerCase().contains("deflate")) {
			// InflaterInputStream expects zlib-wrapped deflate data.
			return new InflaterInputStream(in);
		}
		// Any other or missing encoding passes through unchanged.
		return in;
	}

	/** The whole body as UTF-8 text; the stream is closed afterwards. */
	public String readAndClose() throws LFHttpException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			// The bytes are decoded once at the end, so a multi-byte character split between two
			// reads comes out whole.
			return out.toString("UTF-8");
		} catch (IOException e) {
			throw new LFHttpException(e);
		} finally {
			try {
				close();
			} catch (IOException e) {
				// the body has been read
			}
		}
	}
}
