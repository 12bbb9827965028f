/*
 * Request description assembled by the nested Builder and read field by field by the connection
 * code. The builder keeps its setters' arguments, and build() first completes the user agent and
 * default method, then copies everything into a new instance. Maps and files are kept by
 * reference, so later edits to those maps reach the request. Url, method, the maps and the
 * download file stay writable after building; context, timeouts and user agent are final.
 */
package com.pelneria.mobile.commons.net;

import abs.URLSwitch;

import android.content.Context;
import android.os.Build;

import java.io.File;
import java.util.HashMap;

final class LFHttpParams {

	final Context context;

	String url;
	String method;

	final int readTimeOut;
	final int connectTimeOut;
	HashMap<String, String> headers = null;
	HashMap<String, String> postData = null;
	HashMap<String, File> uploadFiles = null;
	File downloadFile = null;
	final String userAgent;

	private LFHttpParams(Builder builder) {
		context = builder.context;
		readTimeOut = builder.readTimeOut;
		connectTimeOut = builder.connectTimeOut;

		url = builder.url;
		method = builder.method;
		headers = builder.headers;
		postData = builder.postData;
		uploadFiles = builder.uploadFiles;
		downloadFile = builder.downloadFile;
		userAgent = builder.userAgent;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public static class Builder {
		/**
		 * No builder setter changes these, so every request gets the defaults.
		 */
		private int readTimeOut = LFHttpConstant.DEFAULT.DEFAULT_READ_TIMEOUT;
		private int connectTimeOut = LFHttpConstant.DEFAULT.DEFAULT_CONNECT_TIMEOUT;

		private String url;
		private String method;

		private HashMap<String, String> headers = null;
		private HashMap<String, String> postData = null;
		private HashMap<String, File> uploadFiles = null;
		private File downloadFile = null;

		private String userAgent;
		private Context context;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setUrl(String url) {
			// The url is stored as returned by URLSwitch.redirect; LFHttpParams.setUrl stores its
			// argument directly.
			this.url = URLSwitch.redirect(url);
			return this;
		}

		public Builder setMethod(String method) {
			this.method = method;
			return this;
		}

		public Builder setHeaders(HashMap<String, String> headers) {
			this.headers = headers;
			return this;
		}

		public Builder setPostData(HashMap<String, String> postdata) {
			this.postData = postdata;
			return this;
		}

		public Builder setUploadFiles(HashMap<String, File> files) {
			this.uploadFiles = files;
			return this;
		}

		public Builder setDownloadFile(File file) {
			this.downloadFile = file;
			return this;
		}

		public Builder setUserAgent(String userAgent) {
			this.userAgent = userAgent;
			return this;
		}

		public LFHttpParams build() {
			// Defaults must be filled in before the copy, since the constructor reads the final
			// userAgent and method.
			initHttpParams();
			return new LFHttpParams(this);
		}

		private void initHttpParams() {
			if (userAgent == null) {
				userAgent = "com.pelneria";
			}
			// Yields e.g. "com.pelneria (Android <release>; <model> Build/<id>)".
			StringBuilder uastringBuilder = new StringBuilder(userAgent);
			uastringBuilder.append(" (Android ").append(Build.VERSION.RELEASE)
					.append("; ").append(Build.MODEL).append(" Build/")
					.append(Build.ID).append(")");
			userAgent = uastringBuilder.toString();

			// Only null is replaced; any other method string passes through unchecked.
			if (method == null) {
				method = LFHttpConstant.Method.GET;
			}
		}
	}

}
