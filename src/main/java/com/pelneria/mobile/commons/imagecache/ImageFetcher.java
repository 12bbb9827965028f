package com.pelneria.mobile.commons.imagecache;

import android.widget.ImageView;

import com.pelneria.mobile.commons.utils.LoadImageUtils;

/**
 * Loads pictures from their addresses into views, through the app's image loader and its caches.
 */
public class ImageFetcher {
	private static ImageFetcher instance;

	public static synchronized ImageFetcher getImageFetcher() {
		if (instance == null) {
			instance = new ImageFetcher();
		}
		return instance;
	}

	public void attachImage(ImageView imageView, String url) {
		LoadImageUtils.attachImage(imageView, url);
	}
}
