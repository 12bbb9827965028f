/*
 * Front end for one HTTP request. The constructor picks a worker, HttpURLConnection-based from SDK
 * 10 unless Apache is forced, and every later public call is forwarded to that worker. One static
 * cookie jar is shared by all instances and is created on first construction from that client's
 * context. From SDK 14, each construction also installs a 10 MiB response cache under the app's
 * cache directory through reflection.
 */
package com.pelneria.mobile.commons.net;

import android.content.Context;
import android.os.Build;
import android.util.Pair;

import java.io.BufferedInputStream;
import java.io.File;
import java.lang.reflect.Method;

import org.apache.http.auth.AuthScope;

public class LFHttpClient {

	private final boolean forceApacheHttpClient;
	private final baseLFHttp mLFWorker;

	static private volatile CookieJar cookieJar = null;

	public LFHttpClient(LFHttpParams httpbean, boolean forceApacheHttpClient) {
		this.forceApacheHttpClient = forceApacheHttpClient;

		// useHttpURLConnection reads forceApacheHttpClient, so that field has to be assigned above
		// before this choice is made.
		mLFWorker = useHttpURLConnection() ? new LFHttpURLConnection(httpbean)
				: new LFHttpApacheClient(httpbean);

		if (cookieJar == null) {
			cookieJar = new CookieJar(httpbean.context);
		}

		if (Build.VERSION.SDK_INT >= 14) {
			setHttpResponseCacheEnabled(httpbean.context, true);
		}

	}

	/**
	 * Persistence is set on the shared jar and so applies to every client; enable=false hands the
	 * worker null instead of the jar.
	 */
	public void setCookieCacheEnabled(boolean enable, boolean isPerist) {
		cookieJar.setPersistent(isPerist);
		mLFWorker.setCookieJar(enable ? cookieJar : null);
	}

	public void authenticateBasic(final String user, final String password) {
		// AuthScope.ANY puts no host, port or realm limit on the credentials.
		mLFWorker.authenticateBasic(user, password, AuthScope.ANY);
	}

	public void authenticateBasic(final String user, final String password,
			AuthScope authScope) {
		mLFWorker.authenticateBasic(user, password, authScope);
	}

	public void setILFHttpClientListener(ILFHttpClientListener callback) {
		mLFWorker.setILFHttpClientListener(callback);
	}

	private boolean useHttpURLConnection() {
		boolean isReallyAndroid = Build.VERSION.SDK_INT >= 10;
		return isReallyAndroid && !forceApacheHttpClient;
	}

	private void setHttpResponseCacheEnabled(final Context ctx,
			boolean enabled) {
		// The cache lives in an "http" subdirectory of the app cache dir; any reflection or
		// install failure is only printed.
		final File cacheDir = new File(ctx.getCacheDir(), "http");
		final long cacheSize = 10 * 1024 * 1024; // 10 MiB
		try {
			Class<?> httpCacheClass = Class
					.forName("android.net.http.HttpResponseCache");
			if (enabled) {
				Method installMethod = httpCacheClass.getMethod("install",
						File.class, long.class);
				installMethod.invoke(null, cacheDir, cacheSize);
			} else {
				Method getInstalledMethod = httpCacheClass
						.getMethod("getInstalled");
				Object responseCacheObject = getInstalledMethod.invoke(null);
				if (responseCacheObject != null) {
					Method deleteMethod = httpCacheClass.getMethod("delete");
					deleteMethod.invoke(responseCacheObject);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public LFHttpResponse getReponse() throws LFHttpException {
		return mLFWorker.getReponse();
	}

	public Pair<Integer, BufferedInputStream> getInputStream()
			throws LFHttpException {
		return mLFWorker.getInputStream();
	}

	public String getReponseToString() throws LFHttpException {
		return mLFWorker.getReponseToString();
	}

	public void downloadFile() throws LFHttpException {
		mLFWorker.downloadFile();
	}

	public void cancel() {
		mLFWorker.cancel();
	}

}
