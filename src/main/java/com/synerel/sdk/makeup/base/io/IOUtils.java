package com.synerel.sdk.makeup.base.io;

import com.synerel.sdk.makeup.base.logging.VSLogger;

import java.io.Closeable;
import java.io.Flushable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;

/**
 * 流处理工具
 */
public class IOUtils {

	private IOUtils() {
	}

	/**
	 * 关闭资源.
	 * 
	 * @param closedStream
	 */
	public static final void close(Closeable closedStream) {
		// Flushes before closing so buffered writer output reaches the stream. Failures in either
		// step are ignored.
		if (closedStream != null) {
			if ((closedStream instanceof Flushable)) {
				try {
					((Flushable) closedStream).flush();
				} catch (Exception e) {
				}
			}
			try {
				closedStream.close();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * InputStream to String, 默认UTF-8编码.
	 * 
	 * @param in
	 * @return
	 * @throws IOException
	 */
	public static String inputStreamToString(InputStream in) throws IOException {
		return inputStreamToString(in, IOConstants.DEF_CHARSET);
	}

	/**
	 * InputStrem to String.
	 * 
	 * @param in
	 * @param charset
	 * @return
	 * @throws IOException
	 */
	public static String inputStreamToString(InputStream in, String charset) throws IOException {
		if (in == null) {
			throw new NullPointerException("in is null!");
		}

		StringWriter out = new StringWriter();
		// autoClose=true, so the caller's stream is closed once reading ends.
		writeTo(in, out, charset, true);
		return out.toString();
	}

	/**
	 * String to OutputStream, 默认UTF-8编码.
	 * 
	 * @param str
	 * @param out
	 * @return
	 * @throws IOException
	 */
	public static boolean stringToOutputStream(String str, OutputStream out) throws IOException {
		return stringToOutputStream(str, IOConstants.DEF_CHARSET, out);
	}

	/**
	 * String to OutputStream.
	 * 
	 * @param str
	 * @param charset
	 * @param out
	 * @return
	 * @throws IOException
	 */
	public static boolean stringToOutputStream(String str, String charset, OutputStream out) throws IOException {
		if (out == null) {
			throw new NullPointerException("out is null!");
		}

		// A null string writes an empty output rather than failing.
		str = str == null ? "" : str;
		Reader in = new StringReader(str);
		// autoClose=true, so out is always closed by this call.
		return IOUtils.writeTo(in, out, charset, true);
	}

	/**
	 * writeTo.
	 * 
	 * @param in
	 * @param out
	 * @param autoClose
	 * @return
	 * @throws IOException
	 */
	public static boolean writeTo(InputStream in, OutputStream out, boolean autoClose) throws IOException {

		if (in == null) {
			throw new NullPointerException("in is null!");
		}

		if (out == null) {
			throw new NullPointerException("out is null!");
		}

		// The only normal exit is end of stream, so a true return means everything was copied.
		try {
			byte[] bs = new byte[IOConstants.DEF_BUFFER_SIZE];
			for (;;) {
				int mark = in.read(bs);
				if (-1 == mark) {
					return true;
				}
				out.write(bs, 0, mark);

			}
		} catch (IOException e) {
			// The error is logged and rethrown, so callers still see the IOException.
			VSLogger.error("writeTo Exception : " + e.getMessage());
			throw e;
		} finally {
			if (autoClose) {
				// Out is closed before in, so its final flush happens even when the copy failed.
				close(out);
				close(in);
			}
		}
	}

	/**
	 * writeTo.
	 * 
	 * @param in
	 * @param out
	 * @param charset
	 * @param autoClose
	 * @return
	 * @throws IOException
	 */
	public static boolean writeTo(InputStream in, Writer out, String charset, boolean autoClose) throws IOException {
		// A null charset falls back to UTF-8.
		charset = charset == null ? IOConstants.DEF_CHARSET : charset;
		return writeTo(new InputStreamReader(in, charset), out, autoClose);
	}

	/**
	 * writeTo.
	 * 
	 * @param in
	 * @param out
	 * @param charset
	 * @param autoClose
	 * @return
	 * @throws IOException
	 */
	public static boolean writeTo(Reader in, OutputStream out, String charset, boolean autoClose) throws IOException {
		charset = charset == null ? IOConstants.DEF_CHARSET : charset;
		// The wrapping writer is what gets flushed and closed, which pushes encoded bytes through
		// to out.
		Writer writer = new OutputStreamWriter(out, charset);
		boolean result = writeTo(in, writer, autoClose);
		if (!autoClose) {
			writer.flush();
		}
		return result;
	}

	/**
	 * writeTo.
	 * 
	 * @param in
	 * @param out
	 * @param autoClose
	 * @return
	 * @throws IOException
	 */
	public static boolean writeTo(Reader in, Writer out, boolean autoClose) throws IOException {
		if (in == null) {
			throw new NullPointerException("in is null!");
		}

		if (out == null) {
			throw new NullPointerException("out is null!");
		}

		try {
			char[] cs = new char[IOConstants.DEF_BUFFER_SIZE];
			for (;;) {
				int mark = in.read(cs);
				if (-1 == mark) {
					// Flushed here, not only in close, so a failed final write is thrown, not reported as copied.
					out.flush();
					return true;
				}
				out.write(cs, 0, mark);

			}
		} catch (IOException e) {
			// The error is logged and rethrown rather than reported as false.
			VSLogger.error("writeTo Exception : " + e.getMessage());
			throw e;
		} finally {
			if (autoClose) {
				close(out);
				close(in);
			}
		}
	}
}
