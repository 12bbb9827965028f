/*
 * Carries out one request with Apache DefaultHttpClient, choosing GET, POST, PUT or DELETE from
 * LFHttpParams in the constructor. The on* methods override baseLFHttp hooks: they configure
 * timeouts, user agent, cookies and headers, and attach the body. getHttpResponse calls the
 * inherited commitHttp right before execute. The response methods turn status codes rated as
 * errors into LFHttpException carrying the body, and otherwise return the body or a raw stream, or
 * write a file. A registered listener can take over both body writing and file copying.
 */
package com.pelneria.mobile.commons.net;

import android.util.Pair;

import com.pelneria.mobile.commons.utils.IOUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.params.CookiePolicy;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public class LFHttpApacheClient extends baseLFHttp {
	private final DefaultHttpClient httpClient;
	private final HttpRequestBase httpRequest;

	public LFHttpApacheClient(LFHttpParams httpbean) {
		super(httpbean);
		httpClient = new DefaultHttpClient();
		// GET and DELETE put postData into the URL through mergeUrl, while POST and PUT send it as
		// a body from onPostData. Method names are matched case-sensitively.
		if (httpbean.method.equals("GET")) {
			httpRequest = new HttpGet(mergeUrl(httpbean.url, httpbean.postData));
		} else if (httpbean.method.equals("POST")) {
			httpRequest = new HttpPost(httpbean.url);
		} else if (httpbean.method.equals("PUT")) {
			httpRequest = new HttpPut(httpbean.url);
		} else if (httpbean.method.equals("DELETE")) {
			httpRequest = new HttpDelete(
					mergeUrl(httpbean.url, httpbean.postData));
		} else {
			// FIXME: this is going to NPE later, throw here?
			httpRequest = null;
		}
	}

	@Override
	public void setCookieJar(CookieJar cookieJar) {
		// The CookieJar is handed over as the client's cookie store, so cookies from responses are
		// kept in it.
		httpClient.setCookieStore(cookieJar);
	}

	@Override
	public void authenticateBasic(String user, String password, AuthScope scope) {
		UsernamePasswordCredentials credentials = new UsernamePasswordCredentials(
				user, password);
		// These credentials apply only to hosts and realms that match scope.
		httpClient.getCredentialsProvider().setCredentials(scope, credentials);
	}

	public DefaultHttpClient getHttpClient() {
		return httpClient;
	}

	@Override
	protected void onMakeHttp() throws Exception {
		final HttpParams params = httpClient.getParams();
		HttpProtocolParams.setUserAgent(params, httpParams.userAgent);
		// Turn off stale checking.
		HttpConnectionParams.setStaleCheckingEnabled(params, false);
		// Do not handle redirects in HttpClient
		HttpClientParams.setRedirecting(params, false);
		// Both timeouts come from LFHttpParams and are in milliseconds.
		HttpConnectionParams.setConnectionTimeout(params,
				httpParams.connectTimeOut);
		HttpConnectionParams.setSoTimeout(params, httpParams.readTimeOut);
		HttpConnectionParams.setSocketBufferSize(params, 8192);
		HttpClientParams.setCookiePolicy(params,
				CookiePolicy.BROWSER_COMPATIBILITY);
		// Set on the request itself, next to the headers added in onSetRequestHead.
		httpRequest.setHeader("Accept-Encoding", "gzip,deflate");
	}

	@Override
	protected void onSetRequestHead() throws Exception {
		// Header names are URL-encoded in UTF-8, so a space arrives as + and non-ASCII text
		// arrives as %XX. Values go as given.
		if (httpParams.headers != null && httpParams.headers.size() > 0) {
			for (Entry<String, String> entry : httpParams.headers.entrySet()) {
				String key = URLEncoder.encode(entry.getKey(), "utf-8");
				String value = entry.getValue();
				httpRequest.addHeader(key, value);
			}
		}
	}

	@Override
	protected void onPostData() throws Exception {
		// Only POST and PUT requests can hold an entity; GET and DELETE skip this step.
		if (httpRequest instanceof HttpEntityEnclosingRequestBase) {
			HttpEntityEnclosingRequestBase httppost = (HttpEntityEnclosingRequestBase) httpRequest;
			// A listener takes over the body completely, and the default form encoding below is
			// skipped even if the listener writes nothing.
			if (mILFHttpClientListener != null) {
				mILFHttpClientListener.shouldOverridePostData(httppost,
						httpParams.postData, httpParams.uploadFiles);
				return;
			}
			if (httpParams.postData == null || httpParams.postData.size() == 0) {
				return;
			}
			ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
			for (Entry<String, String> entry : httpParams.postData.entrySet()) {
				params.add(new BasicNameValuePair(entry.getKey(), entry
						.getValue()));
			}
			// Sent as application/x-www-form-urlencoded in UTF-8; for example, {q: "a b"} becomes
			// q=a+b.
			httppost.setEntity(new UrlEncodedFormEntity(params, "utf-8"));
		}
	}

	// 取消该异步下载操作
	@Override
	public boolean cancel() {
		if (httpClient != null) {
			// Shutting down the connection manager closes its connections, so a running execute or
			// stream read fails. This method returns true in every case.
			httpClient.getConnectionManager().shutdown();
		}
		return true;
	}

	private HttpResponse getHttpResponse() throws LFHttpException {
		try {
			// Any failure, including one from commitHttp, is wrapped in an LFHttpException.
			commitHttp();
			return httpClient.execute(httpRequest);
		} catch (Exception e) {
			throw new LFHttpException(e);
		}
	}

	private int getResponseCodeOrThrow(HttpResponse resp)
			throws LFHttpException {
		final int respCode = resp.getStatusLine().getStatusCode();
		// The body is read and closed before throwing, so the exception carries the server's error
		// text.
		if (isErrorResponseCode(respCode)) {
			String respBody = LFHttpInputStream.getInstance(resp)
					.readAndClose();
			throw new LFHttpException(respCode, respBody);
		}
		return respCode;
	}

	private Map<String, List<String>> getHeaders(HttpResponse resp) {
		Map<String, List<String>> headers = new HashMap<String, List<String>>();
		// Headers that share a name are gathered into one list in response order; each key keeps
		// the case the server sent.
		for (Header header : resp.getAllHeaders()) {
			final String name = header.getName();
			if (!headers.containsKey(name)) {
				headers.put(name, new ArrayList<String>());
			}
			headers.get(name).add(header.getValue());
		}
		return headers;
	}

	@Override
	public LFHttpResponse getReponse() throws LFHttpException {
		LFHttpResponse response = new LFHttpResponse();
		HttpResponse resp = getHttpResponse();
		// The status check runs first, so an error code throws before headers or body are read.
		response.code = getResponseCodeOrThrow(resp);
		response.headers = getHeaders(resp);
		response.body = LFHttpInputStream.getInstance(resp).readAndClose();
		return response;
	}

	@Override
	public Pair<Integer, BufferedInputStream> getInputStream()
			throws LFHttpException {
		HttpResponse resp = getHttpResponse();
		final HttpEntity entity = resp.getEntity();
		// Unlike the other response methods, this one does no status check, so an error page
		// streams like any other body.
		if (entity == null) {
			throw new LFHttpException(new IOException("No response entity"));
		}
		// getContentLength is negative when the length is unknown.
		int contentLength = (int) entity.getContentLength();
		final LFHttpInputStream is = LFHttpInputStream.getInstance(resp);
		// The stream is returned open; the caller must close it.
		return new Pair<Integer, BufferedInputStream>(contentLength, is);
	}

	@Override
	public String getReponseToString() throws LFHttpException {
		HttpResponse resp = getHttpResponse();
		getResponseCodeOrThrow(resp);
		return LFHttpInputStream.getInstance(resp).readAndClose();
	}

	@Override
	public void downloadFile() throws LFHttpException {
		File downloadfile = httpParams.downloadFile;
		// Without a target, no request is made at all.
		if (downloadfile == null) {
			return;
		}
		HttpResponse resp = getHttpResponse();
		getResponseCodeOrThrow(resp);
		try {
			// For a directory target the file name comes from the response. For example,
			// "attachment; filename=report.pdf" gives report.pdf after URL-decoding; a missing
			// header, or one without that text, throws.
			if (downloadfile.isDirectory()) {
				// file name is taken from the Content-Disposition header
				Header disposition = resp.getLastHeader("Content-Disposition");
				String filename = disposition == null ? null : disposition.getValue();
				if (filename != null) {
					filename = URLDecoder.decode(filename, "utf-8");
					String ff = "attachment; filename=";
					int index = filename.lastIndexOf(ff);
					filename = index < 0 ? null : filename.substring(index + ff.length());
				}
				if (filename == null) {
					throw new FileNotFoundException(
							"Invalid filename:downloadfile error");
				}
				File target = new File(downloadfile, filename);
				// The separator is appended so that /data/dl does not accept /data/dl2/x, and a
				// name like ../x resolves outside the directory and is rejected.
				String basePath = downloadfile.getCanonicalPath();
				if (!basePath.endsWith(File.separator)) {
					basePath = basePath + File.separator;
				}
				if (!target.getCanonicalPath().startsWith(basePath)) {
					throw new FileNotFoundException(
							"Invalid filename:downloadfile error");
				}
				downloadfile = target;
			}
			final LFHttpInputStream is = LFHttpInputStream.getInstance(resp);
			final FileOutputStream out;
			try {
				out = new FileOutputStream(downloadfile);
			} catch (FileNotFoundException e) {
				// The response stream is closed when the file cannot be opened, since nothing else
				// would close it.
				is.close();
				throw e;
			}
			if (mILFHttpClientListener != null) {
				// When a listener is set it does the copy instead of IOUtils; the byte count it
				// returns is ignored.
				mILFHttpClientListener.shouldOverrideDownloadFile(is, out);
			} else {
				IOUtils.readAndCloseInputStream(is, out);
			}
		} catch (Exception e) {
			throw new LFHttpException(e);
		}
	}
}
