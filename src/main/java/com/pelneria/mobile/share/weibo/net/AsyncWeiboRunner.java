/*
 * Runs Weibo requests off the calling thread. Each request call starts a new thread that calls
 * Weibo.request with the Weibo's current access token, then passes the response or the
 * WeiboException to the RequestListener.
 */
package com.pelneria.mobile.share.weibo.net;

import android.content.Context;

import java.io.IOException;

public class AsyncWeiboRunner {

	private Weibo mWeibo;

	public AsyncWeiboRunner(Weibo weibo) {
		mWeibo = weibo;
	}

	public void request(final Context context, final String url,
			final WeiboParameters params, final String httpMethod,
			final RequestListener listener) {
		new Thread() {
			@Override
			public void run() {
				try {
					String resp = mWeibo.request(context, url, params,
							httpMethod, mWeibo.getAccessToken());
					// Listener callbacks run on this worker thread, so any UI work in them must be
					// posted to the main thread.
					listener.onComplete(resp);
				} catch (WeiboException e) {
					listener.onError(e);
				}
			}
		}.start();
	}

	public interface RequestListener {
		public void onComplete(String response);

		public void onIOException(IOException e);

		public void onError(WeiboException e);
	}
}
