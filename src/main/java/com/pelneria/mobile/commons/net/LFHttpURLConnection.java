/*
 * Runs a request over HttpURLConnection. onMakeHttp builds the URL, opens the connection (https
 * through initHttps), and sets timeouts, method, fixed headers, basic auth and per-method flags.
 * GET and DELETE carry postData in the query string through mergeUrl. onSetRequestHead adds the
 * caller's headers, and onPostData writes the body when output is enabled. Each public read method
 * starts with connectAndGetResponseCodeOrThrow, which calls the inherited commitHttp, connects,
 * and turns an error status into an LFHttpException. Cookies, authenticator and TLS socket factory
 * are installed as process-wide defaults.
 */
package com.pelneria.mobile.commons.net;

import android.util.Pair;

import com.pelneria.mobile.commons.log.LFLog;
import com.pelneria.mobile.commons.net.LFHttpConstant.DEFAULT;
import com.pelneria.mobile.commons.net.LFHttpConstant.Header;
import com.pelneria.mobile.commons.utils.IOUtils;

import java.io.BufferedInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Authenticator;
import java.net.CookieHandler;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.PasswordAuthentication;
import java.net.Proxy;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Iterator;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import org.apache.http.auth.AuthScope;

public class LFHttpURLConnection extends baseLFHttp {

	/**
	 * Null until onMakeHttp runs; cancel checks for that.
	 */
	protected HttpURLConnection mConnection = null;
	private Proxy proxy;
	private PasswordAuthentication passAuth;
	private AuthScope authScope;

	public LFHttpURLConnection(LFHttpParams httpbean) {
		super(httpbean);
	}

	@Override
	public void setCookieJar(CookieJar cookieJar) {
		// CookieHandler.setDefault is process-wide, so null here turns cookie handling off for
		// every HttpURLConnection.
		CookieHandler.setDefault(cookieJar);
	}

	@Override
	public void authenticateBasic(final String user, final String password,
			AuthScope scope) {
		// password must not be null; the pair is only stored here and is applied by setupBasicAuth
		// when the connection is built.
		passAuth = new PasswordAuthentication(user, password.toCharArray());
		this.authScope = scope;
	}

	private HttpURLConnection openConnection(URL url) throws Exception {

		HttpURLConnection conn = null;

		if (null != proxy) {
			conn = (HttpURLConnection) url.openConnection(proxy);

		} else {
			conn = (HttpURLConnection) url.openConnection();
		}

		return conn;
	}

	/**
	 * GET has no branch and keeps the default doOutput of false, so onPostData writes no body for
	 * it. With upload files, POST streams in 4096-byte chunks so the body length need not be known
	 * up front.
	 */
	private void configerHttpHead() {
		if (httpParams.method.equals(LFHttpConstant.Method.POST)) {
			mConnection.setDoOutput(true);
			mConnection.setDoInput(true);
			mConnection.setUseCaches(false);
			mConnection.setInstanceFollowRedirects(true);

			if (httpParams.uploadFiles != null
					&& httpParams.uploadFiles.size() != 0) {
				mConnection.setChunkedStreamingMode(4096);
			}

		} else if (httpParams.method.equals(LFHttpConstant.Method.PUT)) {
			mConnection.setDoOutput(true);
			mConnection.setDoInput(true);
		} else if (httpParams.method.equals(LFHttpConstant.Method.DELETE)) {
			mConnection.setDoInput(true);
			mConnection.setDoOutput(false);
		}

	}

	@Override
	protected void onMakeHttp() throws Exception {
		URL url = null;

		if (httpParams.method.equals(LFHttpConstant.Method.GET)
				|| httpParams.method.equals(LFHttpConstant.Method.DELETE)) {
			url = new URL(mergeUrl(httpParams.url, httpParams.postData));
		} else {
			url = new URL(httpParams.url);
		}

		if (url.getProtocol().toLowerCase().equals("https")) {
			mConnection = initHttps(url);
		} else {
			mConnection = openConnection(url);
		}
		mConnection.setUseCaches(false);
		mConnection.setConnectTimeout(httpParams.connectTimeOut);
		mConnection.setReadTimeout(httpParams.readTimeOut);
		mConnection.setRequestMethod(httpParams.method);

		// headers
		mConnection.setRequestProperty(Header.CONNECTION, "Keep-Alive");
		mConnection.setRequestProperty(Header.CHARSET, DEFAULT.UTF8);
		mConnection.setRequestProperty("User-Agent", httpParams.userAgent);

		mConnection.setRequestProperty(Header.ACCEPT_ENCODING, "gzip,deflate");

		setupBasicAuth();
		configerHttpHead();
	}

	@Override
	protected void onSetRequestHead() throws Exception {
		if (httpParams.headers == null || httpParams.headers.size() <= 0)
			return;

		Iterator<Map.Entry<String, String>> iter = httpParams.headers.entrySet()
				.iterator();
		while (iter.hasNext()) {
			Map.Entry<String, String> entry = iter.next();
			// Names are URL-encoded as UTF-8, e.g. a space becomes "+"; values go as given.
			String key = URLEncoder.encode(entry.getKey(), DEFAULT.UTF8);
			String val = entry.getValue();

			mConnection.setRequestProperty(key, val);
		}

	}

	@Override
	protected void onPostData() throws Exception {
		// doOutput is true only after configerHttpHead handled POST or PUT, so other methods send
		// no body.
		if (!mConnection.getDoOutput()) {
			return;
		}

		// A listener takes over the whole body and is the only receiver of uploadFiles; without
		// one, only postData is form-encoded and written.
		if (mILFHttpClientListener != null) {
			mILFHttpClientListener.shouldOverridePostData(mConnection,
					httpParams.postData, httpParams.uploadFiles);
		} else {
			prepareRequestData(mConnection, httpParams.postData);
		}

	}

	@Override
	public boolean cancel() {
		if (mConnection != null) {
			mConnection.disconnect();
		}
		return false;
	}

	@Override
	public LFHttpResponse getReponse() throws LFHttpException {
		LFHttpResponse response = new LFHttpResponse();

		// The code is fetched first so an error status throws before headers or body are read; the
		// body is then read fully and its stream closed.
		response.code = connectAndGetResponseCodeOrThrow();
		response.headers = mConnection.getHeaderFields();
		response.body = LFHttpInputStream.getInstance(mConnection, false)
				.readAndClose();
		return response;
	}

	@Override
	public Pair<Integer, BufferedInputStream> getInputStream()
			throws LFHttpException {
		connectAndGetResponseCodeOrThrow();
		// Content length is -1 when the server does not state it; the returned stream is left open
		// for the caller to close.
		int contentLength = mConnection.getContentLength();
		LFHttpInputStream is = LFHttpInputStream
				.getInstance(mConnection, false);
		return new Pair<Integer, BufferedInputStream>(contentLength, is);
	}

	@Override
	public String getReponseToString() throws LFHttpException {
		connectAndGetResponseCodeOrThrow();
		return LFHttpInputStream.getInstance(mConnection, false)
				.readAndClose();
	}

	@Override
	public void downloadFile() throws LFHttpException {
		File downloadfile = httpParams.downloadFile;
		if (downloadfile == null)
			return;

		// The status is checked before any output file is opened, so an error status creates no
		// file.
		connectAndGetResponseCodeOrThrow();

		// Any failure below, including an unusable file name, reaches the caller wrapped as an
		// LFHttpException without a response code.
		try {

			// For a directory target the name comes from Content-Disposition. attachment;
			// filename="a%20b.pdf" is URL-decoded, cut after the last filename= and stripped of
			// quotes, giving a b.pdf. A header without filename= fails like a missing header.
			if (downloadfile.isDirectory()) {
				String filename = mConnection
						.getHeaderField("Content-Disposition");

				if (filename != null) {
					filename = URLDecoder.decode(filename, DEFAULT.UTF8);

					int start = filename.lastIndexOf("filename=");
					filename = start < 0 ? null : filename
							.substring(start + "filename=".length())
							.replace("\"", "").trim();

				}

				if (filename == null) {
					throw new FileNotFoundException(
							"Invalid filename:downloadfile error");
				}

				File downloadDir = downloadfile;
				downloadfile = new File(downloadDir, filename);

				// Canonical paths reject names that leave the directory: ../x inside /d resolves
				// to /x, which does not start with /d/.
				if (!isInsideDirectory(downloadDir, downloadfile)) {
					throw new FileNotFoundException(
							"Invalid filename:downloadfile error");
				}
			}

			if (mILFHttpClientListener != null) {
				mILFHttpClientListener.shouldOverrideDownloadFile(
						LFHttpInputStream.getInstance(mConnection, false),
						new FileOutputStream(downloadfile));

			} else {
				IOUtils.readAndCloseInputStream(
						LFHttpInputStream.getInstance(mConnection, false),
						new FileOutputStream(downloadfile));
			}

		} catch (Exception e) {
			throw new LFHttpException(e);
		}
	}

	private static boolean isInsideDirectory(File dir, File file)
			throws IOException {
		String base = dir.getCanonicalPath();
		// The trailing separator stops a sibling with a longer name from matching: /d/dl2/x must
		// not count as inside /d/dl.
		if (!base.endsWith(File.separator)) {
			base = base + File.separator;
		}
		return file.getCanonicalPath().startsWith(base);
	}

	/** Connect and get the response code */
	private int connectAndGetResponseCodeOrThrow() throws LFHttpException {

		try {
			commitHttp();
			mConnection.connect();

			int respCode = mConnection.getResponseCode();

			// The error body is read through LFHttpInputStream, which is told whether the
			// connection has an error stream; that body becomes the exception message, next to the
			// status.
			if (isErrorResponseCode(respCode)) {
				LFHttpInputStream is = LFHttpInputStream.getInstance(
						mConnection, mConnection.getErrorStream() != null);
				throw new LFHttpException(respCode, is.readAndClose());
			}
			return respCode;

		} catch (LFHttpException e) {
			throw e;
		} catch (Exception e) {
			throw new LFHttpException(e);
		}
	}

	private void prepareRequestData(HttpURLConnection conn,
			Map<String, String> postdata) throws Exception {

		// Null or empty data leaves the output stream unopened, so no body is sent.
		if (postdata == null || postdata.size() == 0) {
			return;
		}

		OutputStream outstream = conn.getOutputStream();
		DataOutputStream outStream = new DataOutputStream(outstream);

		if (postdata != null) {
			StringBuilder sb = new StringBuilder();

			// Pairs follow the HashMap's iteration order and each ends with &: {q="a b"} becomes
			// q=a+b&.
			Iterator<String> iterator = postdata.keySet().iterator();

			while (iterator.hasNext()) {
				String key = iterator.next();
				String val = postdata.get(key);

				key = URLEncoder.encode(key, DEFAULT.UTF8);
				val = URLEncoder.encode(val, DEFAULT.UTF8);

				sb.append(key).append("=").append(val).append("&");
			}

			String poststr = sb.toString();
			LFLog.log("postdata merge= " + poststr);

			outStream.write(poststr.getBytes());
			outStream.flush();
			outStream.close();
		}
	}

	public void setProxy(Proxy proxy) {
		this.proxy = proxy;
	}

	/**
	 * Later challenges get null, so the request ends with the server's reply instead of resending
	 * the same credentials.
	 */
	private static class FixedAuthenticator extends Authenticator {

		private PasswordAuthentication passAuth;

		public FixedAuthenticator(PasswordAuthentication a) {
			this.passAuth = a;
		}

		@Override
		protected PasswordAuthentication getPasswordAuthentication() {
			try {
				return passAuth;
			} finally {
				passAuth = null; // we only want to provide password once
			}
		}
	}

	private void setupBasicAuth() {
		if (passAuth == null) {
			return;
		}

		Authenticator.setDefault(new FixedAuthenticator(passAuth));

		// For a specific scope, requestPasswordAuthentication is called with the scope's host,
		// port (-1 sent as 0), realm and scheme. That call consumes the one-shot answer of the
		// authenticator set above, so a fresh one is installed afterwards. An unresolvable host
		// clears the default authenticator and skips both.
		if (!AuthScope.ANY.equals(authScope)) {
			InetAddress host = null;
			if (authScope.getHost() != null) {
				try {
					host = InetAddress.getByName(authScope.getHost());
				} catch (UnknownHostException uhe) {
					Authenticator.setDefault(null);
					return; // host is not resolvable, don't bother at all
				}
			}
			Authenticator.requestPasswordAuthentication(host,
					authScope.getPort() == -1 ? 0 // if no port, defaults to 0
					: authScope.getPort(), null, authScope.getRealm(),
					authScope.getScheme());
			Authenticator.setDefault(new FixedAuthenticator(passAuth));
		}
	}

	private HttpsURLConnection initHttps(URL url) throws IOException,
			KeyManagementException, NoSuchAlgorithmException {
		// null trust managers fall back to the platform's default certificate checks
		SSLContext sc = SSLContext.getInstance("TLS");
		sc.init(null, null, new SecureRandom());
		// This replaces the default factory for every HttpsURLConnection in the process, and it
		// must precede openConnection so the new connection picks it up.
		HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());

		return (HttpsURLConnection) url.openConnection();
	}

}
