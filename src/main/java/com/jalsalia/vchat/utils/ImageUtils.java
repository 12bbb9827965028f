/*
 * Identifies an image format from its leading bytes, decodes a file at reduced size for upload and
 * writes a bitmap to a file. scaleImage can return null and saveBitmap turns null into an
 * IOException, so the two can be chained directly.
 */
package com.jalsalia.vchat.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片工具: the type read from a file's first bytes, down-scaling for upload, and saving.
 */
public class ImageUtils {

    public static final int TYPE_JPG = 1;
    public static final int TYPE_PNG = 2;
    public static final int TYPE_GIF = 3;
    public static final int TYPE_BMP = 4;

    /** 上传图片的最大边长 */
    private static final int MAX_SIDE = 1280;

    /**
     * 按文件头判断图片类型, -1 when it is none of JPEG, PNG, GIF, BMP
     */
    public static int getType(byte[] data) {
        // Every check reads up to four bytes, so shorter input is rejected up front.
        if (data == null || data.length < 4) {
            return -1;
        }
        // Java bytes are signed, so bytes above 0x7F are masked before comparing. Without the
        // mask, 0xFF would read as -1 and never match.
        if ((data[0] & 0xff) == 0xFF && (data[1] & 0xff) == 0xD8) {
            return TYPE_JPG;
        }
        if ((data[0] & 0xff) == 0x89 && data[1] == 'P' && data[2] == 'N' && data[3] == 'G') {
            return TYPE_PNG;
        }
        if (data[0] == 'G' && data[1] == 'I' && data[2] == 'F') {
            return TYPE_GIF;
        }
        if (data[0] == 'B' && data[1] == 'M') {
            return TYPE_BMP;
        }
        return -1;
    }

    /**
     * 读入图片, halved until its longer side is at most 1280 pixels
     */
    public static Bitmap scaleImage(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds only the size is read and no pixels are allocated. An
        // undecodable file leaves outWidth and outHeight at -1, so sample stays 1 and the second
        // decode returns null.
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // The sample doubles each time, as the decoder uses powers of two. A 4000x3000 photo
        // checks 4000, 2000, then 1000 and stops at 4, for about 1000x750.
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        // Fresh options, so the first pass's inJustDecodeBounds does not carry over and stop
        // pixels being decoded.
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    public static void saveBitmap(Bitmap bitmap, String path, Bitmap.CompressFormat format) throws IOException {
        if (bitmap == null) {
            throw new IOException("cannot decode image for " + path);
        }
        FileOutputStream out = new FileOutputStream(path);
        try {
            // Quality 85 applies to lossy formats such as JPEG; PNG ignores it.
            bitmap.compress(format, 85, out);
            out.flush();
        } finally {
            // The stream is closed even when compress or flush throws.
            out.close();
        }
    }
}
