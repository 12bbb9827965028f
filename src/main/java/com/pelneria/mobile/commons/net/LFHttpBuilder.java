/*
 * Holds one LFHttpParams and offers static helpers that build those params from a URL, headers,
 * form data, upload files or a download target. Each helper then runs a fresh LFHttpClient to get
 * a string response, a download or a raw stream. createLFHttpBuilder is the common path: it fills
 * LFHttpParams through its Builder and wraps the result. Instance methods reuse the held params,
 * and getInputStream(String) overwrites their URL, so every later call on that instance uses the
 * new URL.
 */
package com.pelneria.mobile.commons.net;

import android.content.Context;
import android.util.Pair;

import com.pelneria.mobile.commons.utils.IOUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.util.HashMap;

public final class LFHttpBuilder {

	/**
	 * Package-private so the static helpers can read it directly; every call on this instance uses
	 * the same object.
	 */
	final LFHttpParams httpParams;

	public static class Builder {
		private LFHttpParams httpParams;

		public Builder setHttpParams(final LFHttpParams httpParams) {
			this.httpParams = httpParams;
			return this;
		}

		public LFHttpBuilder build() {
			return new LFHttpBuilder(this);
		}
	}

	private LFHttpBuilder(final Builder builder) {
		httpParams = builder.httpParams;

	}

	public LFHttpParams getLFHttpParams() {
		return httpParams;
	}

	public static LFHttpBuilder createSimpleLFHttpBuilder(
			final Context context) {
		LFHttpParams params = new LFHttpParams.Builder(context).build();
		return new Builder().setHttpParams(params).build();
	}

	public static final LFHttpBuilder createLFHttpBuilder(
			final Context context, final String url,
			final HashMap<String, String> headers,
			final HashMap<String, String> postData,
			final HashMap<String, File> files, final File downloadfile,
			final String method) {
		// A null method, headers, form data, files or download target is passed on unchanged to
		// LFHttpParams.Builder.
		LFHttpParams params = new LFHttpParams.Builder(context).setUrl(url)
				.setMethod(method).setHeaders(headers).setPostData(postData)
				.setUploadFiles(files).setDownloadFile(downloadfile).build();
		return new Builder().setHttpParams(params).build();
	}

	public Pair<Integer, BufferedInputStream> getInputStream(final String url)
			throws LFHttpException {
		// Changes the URL of the held params for this call and every later call on the instance.
		httpParams.url = url;
		LFHttpClient lfHttpClient = new LFHttpClient(httpParams, false);
		return lfHttpClient.getInputStream();
	}

	public final String getString(final boolean forceApacheHttpClient,
			final boolean cookieCacheEnabled, final boolean cookieCachepersistent) throws LFHttpException {
		// A new client is made for each call, and the cookie settings are applied before the
		// request is sent.
		LFHttpClient lfHttpClient = new LFHttpClient(httpParams,
				forceApacheHttpClient);
		lfHttpClient.setCookieCacheEnabled(cookieCacheEnabled, cookieCachepersistent);
		return lfHttpClient.getReponseToString();
	}

	public static String getUrl(final Context context, final String url,
			final HashMap<String, String> headers,
			final HashMap<String, String> postData,
			final boolean forceApacheHttpClient,
			final boolean cookieCacheEnabled,
			final boolean cookieCachepersistent) throws LFHttpException {
		// A null method leaves the choice to LFHttpParams.Builder.
		LFHttpBuilder builder = createLFHttpBuilder(context, url, headers,
				postData, null, null, null);
		return builder.getString(forceApacheHttpClient, cookieCacheEnabled, cookieCachepersistent);
	}

	public static String getUrl(final Context context, final String url,
			final HashMap<String, String> postData) throws LFHttpException {
		return getUrl(context, url, null, postData, false, false, false);
	}

	public static String getUrl(final Context context, final String url)
			throws LFHttpException {
		return getUrl(context, url, null, null, false, false, false);
	}

	public static String postUrl(final Context context, final String url,
			final HashMap<String, String> headers,
			final HashMap<String, String> postData,
			final boolean forceApacheHttpClient,
			final boolean cookieCacheEnabled,
			final boolean cookieCachepersistent) throws LFHttpException {
		// Same as getUrl, but always POST.
		LFHttpBuilder builder = createLFHttpBuilder(context, url, headers,
				postData, null, null, "POST");
		return builder.getString(forceApacheHttpClient, cookieCacheEnabled, cookieCachepersistent);
	}

	public static String postUrl(final Context context, final String url,
			final HashMap<String, String> headers,
			final HashMap<String, String> postData) throws LFHttpException {
		return postUrl(context, url, headers, postData, false, false, false);
	}

	public static String uploadFiles(final Context context, final String url,
			final HashMap<String, String> headers,
			final HashMap<String, String> postData,
			final HashMap<String, File> files) throws LFHttpException {
		// No listener is registered here, unlike in AsyncUpDownLoadFile, so writing the files is
		// left to LFHttpClient.
		LFHttpBuilder builder = createLFHttpBuilder(context, url, headers,
				postData, files, null, "POST");
		return builder.getString(false, false, false);
	}

	public static String uploadFiles(final Context context, final String url,
			final HashMap<String, String> headers,
			final HashMap<String, String> postData, final String filepath)
			throws LFHttpException {
		LFHttpBuilder builder = createLFHttpBuilder(context, url, headers,
				postData, IOUtils.getFiles(filepath), null, "POST");
		return builder.getString(false, false, false);
	}

	public static String uploadFiles(final Context context, final String url,
			final String filepath) throws LFHttpException {
		return uploadFiles(context, url, null, null, filepath);
	}

	public static void downloadFile(final Context context, final String url,
			final HashMap<String, String> headers,
			final HashMap<String, String> postData, final File downloadfile)
			throws LFHttpException {
		LFHttpBuilder builder = createLFHttpBuilder(context, url, headers,
				postData, null, downloadfile, "POST");
		LFHttpClient lfHttpClient = new LFHttpClient(builder.httpParams, false);
		lfHttpClient.downloadFile();
	}

	public static void downloadFile(final Context context, final String url,
			final HashMap<String, String> postData, final File downloadfile)
			throws LFHttpException {
		LFHttpBuilder builder = createLFHttpBuilder(context, url, null,
				postData, null, downloadfile, null);
		LFHttpClient lfHttpClient = new LFHttpClient(builder.httpParams, false);
		lfHttpClient.downloadFile();
	}

	public static void downloadFile(final Context context, final String url,
			final File downloadfile) throws LFHttpException {
		downloadFile(context, url, null, downloadfile);
	}

	public static Pair<Integer, BufferedInputStream> getInputStream(
			final Context context, final String url, final String method,
			final HashMap<String, String> headers,
			final HashMap<String, String> postData) throws LFHttpException {
		LFHttpBuilder builder = createLFHttpBuilder(context, url, headers,
				postData, null, null, method);
		// The length and stream pair is returned exactly as the client gives it.
		LFHttpClient lfHttpClient = new LFHttpClient(builder.httpParams, false);
		return lfHttpClient.getInputStream();
	}
}
