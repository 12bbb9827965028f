/*
 * Loads remote images into ImageViews through the shared Universal Image Loader instance. Each
 * entry point picks a display-options preset from DisplayImageOptionsUtils, built with the
 * application from DataServer. All calls share one static AnimateFirstDisplayListener.
 */
package com.pelneria.mobile.commons.utils;

import android.widget.ImageView;

import com.pelneria.mobile.commons.data.DataServer;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 加载图片。
 */
public class LoadImageUtils {

	/**
	 * One listener instance is reused for every load in the app.
	 */
	public static AnimateFirstDisplayListener animateFirstDisplayListener = new AnimateFirstDisplayListener();

	/**
	 * Uses the default options preset.
	 */
	public static void attachImage(ImageView imageView, String imgUrl) {
		attachImage(imageView, imgUrl, false, false, false);
	}

	public static void attachImage(ImageView imageView, String imgUrl,
			boolean roundCorner, boolean resource, boolean isFadeIn) {
		ImageLoader
				.getInstance()
				.displayImage(
						imgUrl,
						imageView,
						DisplayImageOptionsUtils
								.getInstance(DataServer.getLFApplication()),
						animateFirstDisplayListener);
	}

	/**
	 * The placeholder drawables for loading, empty URL and load failure, plus disk caching, are
	 * passed to the options factory, so each call can choose its own placeholders.
	 */
	public static void attachImageComm(ImageView imageView, String imgUrl,
			boolean roundCorner, boolean cache, boolean isFadeIn,
			int picLoading, int picEmptyUrl, int picLoadFail, boolean cacheOnDisc) {
		ImageLoader
				.getInstance()
				.displayImage(
						imgUrl,
						imageView,
						DisplayImageOptionsUtils.getInstance(DataServer.getLFApplication(), picLoading, picEmptyUrl, picLoadFail, cacheOnDisc),
						animateFirstDisplayListener);
	}

	/**
	 * Same as attachImage, but uses the sale-specific options preset.
	 */
	public static void attachImageForSale(ImageView imageView, String imgUrl,
			boolean roundCorner, boolean cache, boolean isFadeIn) {
		
		ImageLoader
				.getInstance()
				.displayImage(
						imgUrl,
						imageView,
						DisplayImageOptionsUtils.getInstanceForSale(DataServer.getLFApplication()),
						animateFirstDisplayListener);
	}
}
