/*
 * Decodes WebP images into Bitmaps and writes Bitmaps out as PNG. Below API level 14, decoding
 * goes through the native libwebp binding, whose library the static block loads when the class is
 * first used. From level 14 on, BitmapFactory decodes the stream directly. Errors are printed
 * rather than thrown, so callers see a null Bitmap or no output file.
 */
package com.pelneria.mobile.commons.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import com.google.webp.libwebp;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.IntBuffer;

public class ImageUtils {
	static {
		System.loadLibrary("webp");
	}

	/**
	 * Returns null if the file cannot be opened or decoded. The stream is always closed here.
	 */
	public static Bitmap getWebPToBitmap(String webpsrc) {

		File filepath = new File(webpsrc);
		FileInputStream is = null;
		Bitmap bitmap = null;
		try {
			is = new FileInputStream(filepath);
			if (Build.VERSION.SDK_INT < 14) {
				int length = is.available();
				byte data[] = new byte[length];
				is.read(data);
				bitmap = webpToBitmap(data);
			} else {
				bitmap = BitmapFactory.decodeStream(is);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return bitmap;
	}

	/**
	 * width and height are one-element arrays that the native decoder fills as out-parameters. It
	 * yields 4 bytes per pixel in A,R,G,B order. A ByteBuffer reads ints big-endian, so bytes FF
	 * 10 20 30 become 0xFF102030, which is the int layout that createBitmap expects for ARGB_8888.
	 */
	public static Bitmap webpToBitmap(byte[] data) {
		int width[] = new int[1];
		int height[] = new int[1];
		byte apWebPDecodeRGBA[] = libwebp.WebPDecodeARGB(data, data.length,
				width, height);
		int pixels[] = new int[apWebPDecodeRGBA.length / 4];
		ByteBuffer byteBuffer = ByteBuffer.wrap(apWebPDecodeRGBA);
		IntBuffer intBuffer = byteBuffer.asIntBuffer();
		intBuffer.get(pixels);
		return Bitmap.createBitmap(pixels, width[0], height[0],
				Bitmap.Config.ARGB_8888);
	}
	
	/**
	 * PNG is lossless, so Bitmap.compress ignores the quality value of 100. Any existing file at
	 * pngPath is overwritten.
	 */
	public static void webPToPng(Bitmap bm, String pngPath) {
		File pngFile = new File(pngPath);
		FileOutputStream fos = null;
		try {
			pngFile.createNewFile();
			fos = new FileOutputStream(pngFile);
			bm.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.flush();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		} finally {
			if (null != fos) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Nothing is written if decoding yields null. The input stream is not closed here, so the
	 * caller owns it.
	 */
	public static void webPToPng(InputStream is, String pngPath) {
		Bitmap bitmap = null;
		try {
			if (Build.VERSION.SDK_INT < 14) {
				int length = is.available();
				byte data[] = new byte[length];
				is.read(data);
				bitmap = ImageUtils.webpToBitmap(data);
			} else {
				bitmap = BitmapFactory.decodeStream(is);
			}
			if (bitmap != null) {
				ImageUtils.webPToPng(bitmap, pngPath);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public static void pngToWebp(Bitmap bm, String pngPath) {
		File pngFile = new File(pngPath);
		FileOutputStream fos = null;
		try {
			pngFile.createNewFile();
			fos = new FileOutputStream(pngFile);
			fos.flush();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		} finally {
			if (null != fos) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
