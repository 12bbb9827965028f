package com.pelneria.mobile.commons.utils;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Fades an image in the first time its address is shown; later showings (from the cache) appear
 * at once.
 */
public class AnimateFirstDisplayListener extends SimpleImageLoadingListener {
	private static final int FADE_MS = 500;
	private final Set<String> displayed = Collections.synchronizedSet(new HashSet<String>());

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		if (loadedImage != null && view instanceof ImageView) {
			if (displayed.add(imageUri)) {
				FadeInBitmapDisplayer.animate((ImageView) view, FADE_MS);
			}
		}
	}
}
