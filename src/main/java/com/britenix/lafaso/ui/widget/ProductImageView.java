/*
 * A ratio image view that can draw a "已抢光" badge, a filled circle with centred text, over the
 * product image. Of the three flags, only isSoldout decides whether the badge is drawn; the other
 * two only open the outer check and trigger a redraw. Badge sizes scale with the display width
 * against a 1080 px reference.
 */
package com.britenix.lafaso.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.synerel.sdk.base.utils.AndroidUtils;
import com.velrara.sdk.uilib.widget.Ratio.RatioImageView;
import com.britenix.lafaso.R;

/**
 *
 * 商品图片的imageview 需要画文字
 *
 */
public class ProductImageView extends RatioImageView {

    private boolean isDeals;
    private boolean isSoldout;
    private boolean isHaitao;

    /**
     * Reused on every draw; its colour and text size are set again each time before use.
     */
    private Paint paint = new Paint();

    public ProductImageView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public ProductImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            super.onDraw(canvas);
            if (isDeals || isSoldout || isHaitao) {
                // Integer division rounds down. Example: on a 720 px display the text is 20, the
                // radius is 46, and the text starts 26 px left of centre and 6 px below it.
                int textSize = AndroidUtils.getDisplayWidth() * 30 / 1080;
                if (isSoldout) { // 已抢光
                    final int radius = AndroidUtils.getDisplayWidth() * 70 / 1080;
                    final int textX = getWidth() / 2 - AndroidUtils.getDisplayWidth() * 40 / 1080;
                    final int textY = getHeight() / 2 + AndroidUtils.getDisplayWidth() * 10 / 1080;
                    paint.setAntiAlias(true);
                    paint.setColor(getResources().getColor(R.color.popup_main_background));
                    paint.setStyle(Paint.Style.FILL);
                    canvas.drawCircle(getWidth() / 2, getHeight() / 2, radius,
                            paint);
                    paint.setColor(getResources().getColor(R.color.white));
                    paint.setTextSize(textSize);
                    canvas.drawText("已抢光", textX, textY, paint);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Redraws only when the flag is set to true, so clearing it does not trigger a redraw on its
     * own.
     */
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

    /**
     * Always invalidates, so clearing the flag removes the badge on the next draw.
     */
    public void setIsSoldout(boolean isSoldout) {
        this.isSoldout = isSoldout;
        invalidate();
    }
}
