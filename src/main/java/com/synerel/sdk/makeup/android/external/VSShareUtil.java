/*
 * Renders a laid-out view into an RGB_565 bitmap, shrinking the canvas scale when memory runs out,
 * and hands QR bitmap generation to QRCodeFactory.
 */
package com.synerel.sdk.makeup.android.external;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.synerel.sdk.makeup.android.util.QRCodeFactory;

public class VSShareUtil {
    public static Bitmap createBitmapFromView(View v) {
        int width = v.getWidth();
        int height = v.getHeight();

        float scale = 1.0f;
        // Each OutOfMemoryError lowers the scale by 0.05 and retries; for example, a 1080x2000
        // view that fails once is drawn at 0.95 into 1026x1900. Any other failure returns null at
        // once.
        while (scale > 0) {
            int w = (int) (width * scale);
            int h = (int) (height * scale);
            try {
                Bitmap b = Bitmap.createBitmap(w, h,
                        Bitmap.Config.RGB_565);
                Canvas c = new Canvas(b);
                c.scale(scale, scale);
                v.draw(c);
                return b;
            } catch (Throwable t) {
                if (t instanceof OutOfMemoryError) {
                    // 出现OOM时缩小后重试
                    scale -= 0.05f;
                } else {
                    return null;

                }

            }
        }
        return null;
    }

    public static Bitmap genQRCode(String str, int size) {
        return QRCodeFactory.decode(str, size);
    }
}
