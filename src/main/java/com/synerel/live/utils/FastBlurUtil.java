/*
 * Box-blurs a bitmap in two separable passes. The pixels are read into an int array, blurPass
 * averages each row into tmp, a second blurPass averages each column of tmp back into pix, and the
 * result is written to the bitmap. Each channel is averaged on its own, and near the edges the
 * window is clipped so fewer pixels are averaged instead of padding.
 */
package com.synerel.live.utils;

import android.graphics.Bitmap;

/**
 * 图片模糊: 对每个像素取半径 radius 内的平均色(先横向后纵向)
 */
public class FastBlurUtil {

    /**
     * @param canReuseInBitmap true 时直接改写传入的图片，否则先复制一份
     */
    public static Bitmap doBlur(Bitmap sentBitmap, int radius, boolean canReuseInBitmap) {
        // Copying to ARGB_8888 leaves the caller's bitmap untouched unless reuse is allowed and it
        // is mutable; setPixels needs a mutable target.
        Bitmap bitmap = canReuseInBitmap && sentBitmap.isMutable()
                ? sentBitmap : sentBitmap.copy(Bitmap.Config.ARGB_8888, true);
        // A radius below 1 returns the bitmap, possibly the copy, unblurred.
        if (radius < 1) {
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pix = new int[w * h];
        bitmap.getPixels(pix, 0, w, 0, 0, w, h);
        int[] tmp = new int[w * h];
        blurPass(pix, tmp, w, h, radius, 1, w);
        // Rows and columns swap roles here: len is the height, step w moves down a column and
        // lineStep 1 moves to the next column.
        blurPass(tmp, pix, h, w, radius, w, 1);
        bitmap.setPixels(pix, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /** Averages along lines of length len (step between pixels of a line: step, between lines: lineStep). */
    private static void blurPass(int[] in, int[] out, int len, int lines, int radius, int step, int lineStep) {
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            for (int i = 0; i < len; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                // The window is clipped at both ends; e.g. with len 10 and radius 2, i 0 averages
                // k 0..2 so n is 3, while i 5 uses k 3..7 and n is 5. Cost per pixel grows with
                // the radius.
                for (int k = Math.max(0, i - radius); k <= Math.min(len - 1, i + radius); k++) {
                    int c = in[base + k * step];
                    // >>> keeps alpha unsigned, whereas >> would sign-extend alphas above 0x7F.
                    a += c >>> 24;
                    r += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                    n++;
                }
                out[base + i * step] = ((a / n) << 24) | ((r / n) << 16) | ((g / n) << 8) | (b / n);
            }
        }
    }
}
