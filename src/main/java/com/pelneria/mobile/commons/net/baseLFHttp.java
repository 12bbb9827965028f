/*
 * One request on one transport: subclasses supply the three build steps, cookies, basic
 * authentication, cancelling and the ways to read the answer. commitHttp runs the build steps in a
 * fixed order, because the headers need the connection made first and the body goes last. The
 * committed flag turns every later call into a no-op.
 */
package com.pelneria.mobile.commons.net;

import android.util.Pair;

import org.apache.http.auth.AuthScope;

import java.io.BufferedInputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * One request over one transport. commitHttp builds it once: the connection (onMakeHttp), the
 * caller's headers (onSetRequestHead), then the body (onPostData).
 */
abstract class baseLFHttp {
	protected final LFHttpParams httpParams;
	protected ILFHttpClientListener mILFHttpClientListener;
	private boolean committed = false;

	baseLFHttp(LFHttpParams httpParams) {
		this.httpParams = httpParams;
	}

	public void setILFHttpClientListener(ILFHttpClientListener listener) {
		mILFHttpClientListener = listener;
	}

	protected void commitHttp() throws Exception {
		if (committed) {
			return;
		}
		// Set before the steps run, so a step that throws is not retried by a later call.
		committed = true;
		onMakeHttp();
		onSetRequestHead();
		onPostData();
	}

	/** 4xx and 5xx answers are errors. */
	protected boolean isErrorResponseCode(int code) {
		// Anything under 400 is not an error, including redirects and 304.
		return code >= 400;
	}

	/**
	 * url with the parameters appended as a URL-encoded query.
	 */
	protected String mergeUrl(String url, HashMap<String, String> params) {
		if (params == null || params.isEmpty()) {
			return url;
		}
		StringBuilder sb = new StringBuilder(url);
		// '&' when the URL already has a query: "a?x=1" with y = "b c" gives "a?x=1&y=b+c", since
		// URLEncoder writes a space as '+'.
		sb.append(url.indexOf('?') < 0 ? '?' : '&');
		boolean first = true;
		// HashMap order, so the parameters come in no fixed order.
		for (Map.Entry<String, String> entry : params.entrySet()) {
			if (!first) {
				sb.append('&');
			}
			first = false;
			try {
				sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				// Every Java platform supports UTF-8, so this branch is not reached in practice.
				throw new IllegalStateException(e);
			}
		}
		return sb.toString();
	}

	protected abstract void onMakeHttp() throws Exception;

	protected abstract void onSetRequestHead() throws Exception;

	protected abstract void onPostData() throws Exception;

	public abstract void setCookieJar(CookieJar cookieJar);

	public abstract void authenticateBasic(String user, String password, AuthScope scope);

	public abstract boolean cancel();

	public abstract LFHttpResponse getReponse() throws LFHttpException;

	public abstract Pair<Integer, BufferedInputStream> getInputStream() throws LFHttpException;

	public abstract String getReponseToString() throws LFHttpException;

	public abstract void downloadFile() throws LFHttpException;
}
