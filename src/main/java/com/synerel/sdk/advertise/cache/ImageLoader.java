package com.synerel.sdk.advertise.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import com.synerel.sdk.api.HttpsUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Advert images: kept in memory and in files under the app's cache, so a splash advert can be
 * shown at once the next time; missing ones are downloaded in the background.
 */
public class ImageLoader {
	private final LruCache<String, Bitmap> mMemoryCache = new LruCache<String, Bitmap>(4 * 1024 * 1024) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};
	private final Map<ImageView, String> mImageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
	private final ExecutorService mExecutor = Executors.newFixedThreadPool(3);
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final File mCacheDir;

	public ImageLoader(Context context) {
		mCacheDir = new File(context.getApplicationContext().getCacheDir(), "ad_cache");
		mCacheDir.mkdirs();
	}

	/** Shows the image in the view: from the cache at once, else stubId (if not 0) until it is loaded. */
	public void DisplayImage(String url, int stubId, ImageView imageView) {
		if (url == null || imageView == null) {
			return;
		}
		mImageViews.put(imageView, url);
		Bitmap bitmap = getCachedBitmap(url, true);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		} else {
			if (stubId != 0) {
				imageView.setImageResource(stubId);
			}
			queuePhoto(url, imageView);
		}
	}

	/** The image from memory, or (with isFile) from the file cache; null when it isn't cached. */
	public Bitmap getCachedBitmap(String url, boolean isFile) {
		if (url == null) {
			return null;
		}
		Bitmap bitmap = mMemoryCache.get(url);
		if (bitmap == null && isFile) {
			File f = getFile(url);
			if (f.exists()) {
				bitmap = BitmapFactory.decodeFile(f.getPath());
				if (bitmap != null) {
					mMemoryCache.put(url, bitmap);
				}
			}
		}
		return bitmap;
	}

	/** Downloads the image into the cache, then shows it in imageView (may be null). */
	public void queuePhoto(final String url, final ImageView imageView) {
		if (url == null) {
			return;
		}
		mExecutor.submit(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = download(url);
				if (bitmap == null || imageView == null) {
					return;
				}
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						// The view may have been given another url meanwhile.
						if (url.equals(mImageViews.get(imageView))) {
							imageView.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}

	private Bitmap download(String url) {
		Bitmap cached = getCachedBitmap(url, true);
		if (cached != null) {
			return cached;
		}
		File f = getFile(url);
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(HttpsUtils.getRedirectUrl(url)).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			if (conn.getResponseCode() != 200) {
				return null;
			}
			InputStream is = conn.getInputStream();
			try {
				OutputStream os = new FileOutputStream(f);
				try {
					byte[] buf = new byte[8192];
					int n;
					while ((n = is.read(buf)) != -1) {
						os.write(buf, 0, n);
					}
				} finally {
					os.close();
				}
			} finally {
				is.close();
			}
			Bitmap bitmap = BitmapFactory.decodeFile(f.getPath());
			if (bitmap == null) {
				f.delete();
			} else {
				mMemoryCache.put(url, bitmap);
			}
			return bitmap;
		} catch (Exception e) {
			f.delete();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private File getFile(String url) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			StringBuilder sb = new StringBuilder();
			for (byte b : md.digest(url.getBytes("UTF-8"))) {
				sb.append(String.format("%02x", b));
			}
			return new File(mCacheDir, sb.toString());
		} catch (Exception e) {
			return new File(mCacheDir, String.valueOf(url.hashCode()));
		}
	}
}
