/*
 * Image view that, after its normal drawing, paints a sold-out badge: a filled circle centred in
 * the view with white text over it. Sizes scale with the display width against 1080; on a
 * 720-pixel display text size is 720*30/1080 = 20 and radius 720*70/1080 = 46 after integer
 * division.
 */
package com.britenix.lafaso.recentview.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.synerel.sdk.base.utils.AndroidUtils;
import com.velrara.sdk.uilib.widget.Ratio.RatioImageView;
import com.britenix.lafaso.R;

/**
 * Description: 最近浏览图片容器wrapper
 */
public class ProductRatioImageView extends RatioImageView {
    private boolean isSoldout;
    private boolean isDeals;
    private boolean isHaitao;
    /**
     * One Paint is reused for every draw; its colour and text size are reset before each use.
     */
    private Paint paint = new Paint();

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
        // Any exception during drawing is caught and ignored, so a failed draw does not crash the
        // screen.
        try {
            super.onDraw(canvas);
            // isDeals and isHaitao can enter this branch, but only isSoldout draws anything.
            if (isDeals || isSoldout || isHaitao) {
                int textSize = AndroidUtils.getDisplayWidth() * 30 / 1080;
                if (isSoldout) {
                    int radius = AndroidUtils.getDisplayWidth() * 70 / 1080;
                    // The text starts 40/1080 of display width left of centre, with its baseline
                    // 10/1080 below centre.
                    int textX = getWidth() / 2 - AndroidUtils.getDisplayWidth() * 40 / 1080;
                    int textY = getHeight() / 2 + AndroidUtils.getDisplayWidth() * 10 / 1080;

                    paint.setAntiAlias(true);
                    paint.setColor(getResources().getColor(R.color.popup_main_background));
                    paint.setStyle(Paint.Style.FILL);
                    canvas.drawCircle(getWidth() / 2, getHeight() / 2, radius, paint);

                    paint.setColor(getResources().getColor(R.color.white));
                    paint.setTextSize(textSize);
                    canvas.drawText("已抢光", textX, textY, paint);
                }
            }
        } catch (Exception ex) {
        }
    }

    public void setIsDeals(boolean isDeals) {
        this.isDeals = isDeals;
        // Only a true value triggers a redraw; setting false waits for the next invalidate from
        // elsewhere.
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
        // Redraws for both values, so clearing the flag removes the badge at once.
        invalidate();
    }
}
