/*
 * View that sizes itself to the aspect ratio of its background drawable, which setBackgroundBitmap
 * can set. With no background, or when both dimensions are exact or both unspecified, the default
 * View measurement applies. Otherwise the free side is derived from the constrained side and the
 * drawable's width-to-height ratio.
 */
package com.synerel.sdk.makeup.android.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

public class AspectImageView extends View {
    public AspectImageView(Context context) {
        super(context);
    }

    public AspectImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AspectImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setBackgroundBitmap(Bitmap bmp) {
        // setBackground was added in API 16; older versions need setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            setBackground(new BitmapDrawable(getResources(), bmp));
        } else {
            setBackgroundDrawable(new BitmapDrawable(getResources(), bmp));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final Drawable img = getBackground();
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        if (img != null && (widthMode != MeasureSpec.EXACTLY || heightMode != MeasureSpec.EXACTLY)
                && (widthMode != MeasureSpec.UNSPECIFIED || heightMode != MeasureSpec.UNSPECIFIED)) {
            // Clamped to at least 1 because drawables without an intrinsic size report -1. A zero
            // height would also divide by zero.
            final int iw = Math.max(1, img.getIntrinsicWidth());
            final int ih = Math.max(1, img.getIntrinsicHeight());
            final float ia = ((float) iw) / ih; // 背景图宽高比
            final int ww = MeasureSpec.getSize(widthMeasureSpec);
            final int wh = MeasureSpec.getSize(heightMeasureSpec);
            int w = iw;
            int h = ih;
            switch (widthMode) {
            case MeasureSpec.AT_MOST: // 宽度有上限
                w = iw;
                switch (heightMode) {
                case MeasureSpec.AT_MOST: // 高度有上限
                    // Both sides bounded: starts from the drawable's own size, shrunk to fit both
                    // limits. Example: a 400x200 image gives 400x200.
                    w = Math.min(iw, ww);
                    h = (int) (w / ia);
                    // Example: a 400x200 image (ratio 2) with limits of 300 wide and 100 tall
                    // gives 300x150 first. The height is then capped at 100 and the width becomes
                    // 200.
                    if (wh < h) {
                        h = wh;
                        w = (int) (h * ia);
                    }
                    break;
                case MeasureSpec.UNSPECIFIED: // 高度不确定
                    h = (int) (w / ia);
                    break;
                case MeasureSpec.EXACTLY: // 高度确定
                    h = wh;
                    w = (int) (h * ia);
                    if (ww < w) {
                        w = ww;
                        // The size stays at the limit, and MEASURED_STATE_TOO_SMALL is ORed in to
                        // tell the parent the view wanted more room.
                        w |= MEASURED_STATE_TOO_SMALL;
                    }
                    break;
                }
                break;
            case MeasureSpec.UNSPECIFIED: // 宽度不确定
                // With an unspecified width, only the height spec's size is used, whatever its
                // mode, and the width follows the ratio.
                h = wh;
                w = (int) (h * ia);
                break;
            case MeasureSpec.EXACTLY: // 宽度确定
                w = ww;
                switch (heightMode) {
                case MeasureSpec.AT_MOST: // 高度有上限
                    h = (int) (w / ia);
                    if (wh < h) {
                        h = wh;
                        h |= MEASURED_STATE_TOO_SMALL;
                    }
                    break;
                case MeasureSpec.UNSPECIFIED: // 高度不确定
                    h = (int) (w / ia);
                    break;
                }
                break;
            }
            setMeasuredDimension(w, h);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

}
