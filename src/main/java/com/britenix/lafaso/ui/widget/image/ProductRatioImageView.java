/*
 * Extends RatioImageView to paint an overlay on top of the normal image drawing. Three flags are
 * set from outside, and onDraw reads them after super.onDraw has drawn the image. Only isSoldout
 * leads to drawing: a filled circle in the view's centre with a white label over it, both sized
 * from the display width.
 */
package com.britenix.lafaso.ui.widget.image;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.synerel.sdk.base.utils.AndroidUtils;
import com.velrara.sdk.uilib.widget.Ratio.RatioImageView;
import com.britenix.lafaso.R;

public class ProductRatioImageView extends RatioImageView {
    /**
     * Reused by every onDraw call; color, style and text size are set again before each use.
     */
    private Paint paint = new Paint();
    private boolean isDeals;
    private boolean isHaitao;
    private boolean isSoldout;

    public ProductRatioImageView(Context context) {
        super(context);
    }

    public ProductRatioImageView(Context context, float originalWidth, float originalHeight) {
        super(context, originalWidth, originalHeight);
    }

    public ProductRatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProductRatioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            super.onDraw(canvas);
            if (isDeals || isSoldout || isHaitao) {
                // Sizes scale with display width against 1080: a 1080-pixel-wide display gives
                // text size 30, while 720 gives 720*30/1080 = 20.
                int textSize = AndroidUtils.getDisplayWidth() * 30 / 1080;
                if (isSoldout) {
                    int radius = AndroidUtils.getDisplayWidth() * 70 / 1080;
                    // The label start is shifted left of the view centre, and its baseline below
                    // it, by amounts scaled the same way, e.g. 40 and 10 pixels at width 1080.
                    int textX = this.getWidth() / 2 - AndroidUtils.getDisplayWidth() * 40 / 1080;
                    int textY = this.getHeight() / 2 + AndroidUtils.getDisplayWidth() * 10 / 1080;
                    

                    paint.setAntiAlias(true);
                    paint.setColor(getResources().getColor(R.color.popup_main_background));
                    paint.setStyle(Paint.Style.FILL);
                    canvas.drawCircle(this.getWidth() / 2, this.getHeight() / 2, radius, paint);
    

                    paint.setColor(getResources().getColor(R.color.white));
                    paint.setTextSize(textSize);
                    canvas.drawText("已抢光", textX, textY, paint);
                }
            }
        } catch (Exception e) {
        }

    }

    public void setIsDeals(boolean isDeals) {
        this.isDeals = isDeals;
        if (isDeals) {
            invalidate();
        }
    }

    public void setIsHaitao(boolean isHaitao) {
        this.isHaitao = isHaitao;
        if (isHaitao) {
            invalidate();
        }
    }

    public void setIsSoldout(boolean isSoldout) {
        this.isSoldout = isSoldout;
        // Redraws whether the flag is set or cleared, so clearing it removes the overlay on the
        // next draw.
        invalidate();
    }
}
