/*
 * ImageView whose height follows from its width and a stored original size. Until both original
 * dimensions are positive, normal ImageView measuring applies. setOriginalSize stores a new size
 * and requests a layout, so the next measure uses it.
 */
package com.velrara.sdk.uilib.widget.Ratio;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that keeps the aspect ratio of its original size: the measured width is kept and the
 * height follows as width x originalHeight / originalWidth.
 */
public class RatioImageView extends ImageView {

    private float mOriginalWidth;

    private float mOriginalHeight;

    public RatioImageView(Context context) {
        super(context);
    }

    public RatioImageView(Context context, float originalWidth, float originalHeight) {
        super(context);
        mOriginalWidth = originalWidth;
        mOriginalHeight = originalHeight;
    }

    public RatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RatioImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOriginalSize(int originalWidth, int originalHeight) {
        mOriginalWidth = originalWidth;
        mOriginalHeight = originalHeight;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mOriginalWidth > 0 && mOriginalHeight > 0) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // The width is the spec size in any spec mode, and the height is derived from it while
            // the height spec is ignored; e.g. width 1080 with an original 400 x 300 gives 1080 x
            // 300 / 400 = 810.
            int height = (int) (width * mOriginalHeight / mOriginalWidth);
            setMeasuredDimension(width, height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
