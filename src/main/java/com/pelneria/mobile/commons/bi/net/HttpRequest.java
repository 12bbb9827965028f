/*
 * Encodes a parameter map as a URL-encoded form, passes the address through URLSwitch.redirect,
 * and sends the request with HttpURLConnection. For POST the form goes in the body; for any other
 * method it is appended to the query string. doPost hands back the whole body as text, while
 * requestUrlReturnResponseCode hands back only the status. The encodings are read when a request
 * is sent, so the setters must be called before it.
 */
package com.pelneria.mobile.commons.bi.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import abs.URLSwitch;

/**
 * A plain form request for the BI and crash uploads, outside the app's own HTTP stack.
 */
public class HttpRequest {
	/**
	 * Milliseconds, used for both the connect timeout and the read timeout.
	 */
	private static final int TIMEOUT = 15000;
	private String requestEncoding = "utf-8";
	private String responseEncoding = "utf-8";

	public void setRequestEncoding(String requestEncoding) {
		this.requestEncoding = requestEncoding;
	}

	public void setResponseEncoding(String responseEncoding) {
		this.responseEncoding = responseEncoding;
	}

	/** The answer's body, or null when the request failed. */
	public String doPost(String url, Map<String, String> params) {
		HttpURLConnection conn = null;
		try {
			conn = send(url, "POST", params);
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			// The whole body is collected as bytes before decoding, so a multi-byte character
			// split across two reads is still decoded correctly.
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			in.close();
			return out.toString(responseEncoding);
		} catch (IOException e) {
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * Unlike doPost, failures are thrown to the caller, and the connection is closed once the code
	 * is read.
	 */
	public int requestUrlReturnResponseCode(String url, String method, Map<String, String> params) throws IOException {
		HttpURLConnection conn = send(url, method, params);
		try {
			return conn.getResponseCode();
		} finally {
			conn.disconnect();
		}
	}

	private HttpURLConnection send(String url, String method, Map<String, String> params) throws IOException {
		StringBuilder form = new StringBuilder();
		if (params != null) {
			for (Map.Entry<String, String> e : params.entrySet()) {
				if (form.length() > 0) {
					// The separator goes only between pairs, so {a=1, b=x y} becomes "a=1&b=x+y".
					form.append('&');
				}
				form.append(URLEncoder.encode(e.getKey(), requestEncoding)).append('=')
						.append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), requestEncoding));
			}
		}
		String target = URLSwitch.redirect(url);
		boolean post = "POST".equalsIgnoreCase(method);
		if (!post && form.length() > 0) {
			target += (target.indexOf('?') < 0 ? "?" : "&") + form;
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(target).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		conn.setRequestMethod(post ? "POST" : method.toUpperCase());
		if (post) {
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + requestEncoding);
			try {
				OutputStream out = conn.getOutputStream();
				try {
					out.write(form.toString().getBytes(requestEncoding));
				} finally {
					out.close();
				}
			} catch (IOException e) {
				// The connection is closed here because a failed write never returns it to the
				// caller.
				conn.disconnect();
				throw e;
			}
		}
		return conn;
	}
}
