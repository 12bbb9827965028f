// Stand-in for libwebp's Java binding (com.google.webp.libwebp): decodes with the platform's
// BitmapFactory, which reads WebP itself, instead of the native decoder.
package com.google.webp;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class libwebp {

	/**
	 * The picture in data as 4 bytes a pixel, A R G B, row by row; its size goes into width[0]
	 * and height[0]. Null when data is no picture.
	 */
	public static byte[] WebPDecodeARGB(byte[] data, long dataSize, int[] width, int[] height) {
		Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, (int) dataSize);
		if (bitmap == null) {
			return null;
		}
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		width[0] = w;
		height[0] = h;
		int[] pixels = new int[w * h];
		bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
		byte[] argb = new byte[pixels.length * 4];
		for (int i = 0; i < pixels.length; i++) {
			int p = pixels[i];
			argb[i * 4] = (byte) (p >>> 24);
			argb[i * 4 + 1] = (byte) (p >>> 16);
			argb[i * 4 + 2] = (byte) (p >>> 8);
			argb[i * 4 + 3] = (byte) p;
		}
		bitmap.recycle();
		return argb;
	}
}
