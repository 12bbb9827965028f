/*
 * An image button that rests just below the bottom edge of a FrameLayout and slides up into view
 * when shown. init converts fixed dp sizes to pixels once. onDraw applies the 40dp square size,
 * bottom-right gravity and a negative bottom margin. show and hide animate translationY between
 * the resting spot and a raised one. The isShowing flag turns repeated show or hide calls into
 * no-ops, so each animation starts only on a real state change.
 */
package com.jalsalia.search.ui.widget;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.synerel.sdk.base.utils.Utils;
import com.jalsalia.search.R;

public class GoTopButton extends ImageButton {
    private boolean isShowing = false;
    private int mWidth;
    private int mHeight;
    private int mMarginRight;
    private int mMarginBottom;
    
    public GoTopButton(Context context) {
        this(context, null);
    }
    
    public GoTopButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public GoTopButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }
    
    private void init(Context context) {
        // At density 2, 40dp becomes 80px and 20dp becomes 40px. These pixel values feed the
        // layout params, the measuring and the show offset.
        mWidth = Utils.dip2px(context, 40);
        mHeight = Utils.dip2px(context, 40);
        mMarginRight = Utils.dip2px(context, 20);
        mMarginBottom = Utils.dip2px(context, 40);
    }
    
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void hide() {
        if (!isShowing) {
            return;
        }
        
        // Translation 0 is the resting spot below the parent's bottom edge. Visibility is left as
        // is, so the button stays VISIBLE but off screen.
        ObjectAnimator hideAnimation = ObjectAnimator.ofFloat(GoTopButton.this, "translationY",
                0);
        hideAnimation.setDuration(100);
        hideAnimation.setInterpolator(new AccelerateInterpolator());
        hideAnimation.start();
        
        isShowing = false;
    }
    
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void show() {
        if (isShowing) {
            return;
        }
        
        if (getVisibility() != View.VISIBLE) {
            setVisibility(View.VISIBLE);
        }
        
        // The negative bottom margin leaves the button's top at the parent's bottom edge. Lifting
        // it by height plus margin, for example -(80 + 80) = -160px at density 2, puts its bottom
        // 40dp above that edge.
        ObjectAnimator showAnimation = ObjectAnimator.ofFloat(GoTopButton.this, "translationY",
                -mHeight - mMarginBottom);
        showAnimation.setDuration(200);
        showAnimation.setInterpolator(new DecelerateInterpolator());
        showAnimation.start();
        
        isShowing = true;
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        // New FrameLayout params replace whatever params the view had, each time it draws. The
        // margin must stay negative for translation 0 to mean hidden.
        final FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(mWidth, mHeight,
                Gravity.RIGHT | Gravity.BOTTOM);
        lp.rightMargin = mMarginRight;
        lp.bottomMargin = -mMarginBottom;
        this.setLayoutParams(lp);
        this.setBackgroundResource(R.drawable.sl_uilib_gotop);
        
        super.onDraw(canvas);
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Replaces the default size: EXACTLY uses the spec size, AT_MOST the 40dp size within the
        // limit and UNSPECIFIED gives 0.
        int heightSpecSize = measureHeight(heightMeasureSpec);
        int widthSpecSize = measureWidth(widthMeasureSpec);
        setMeasuredDimension(widthSpecSize, heightSpecSize);
    }
    
    /**
     * Determines the width of this view
     * 
     * @param measureSpec
     *            A measureSpec packed into an int
     * @return The width of the view, honoring constraints from measureSpec
     */
    private int measureWidth(int measureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.AT_MOST) {
            // For example, an AT_MOST limit of 60px with mWidth 80px gives 60, and a limit of
            // 200px gives 80.
            result = Math.min(mWidth, specSize);
        } else if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        }
        return result;
    }
    
    /**
     * Determines the height of this view
     * 
     * @param measureSpec
     *            A measureSpec packed into an int
     * @return The height of the view, honoring constraints from measureSpec
     */
    private int measureHeight(int measureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.AT_MOST) {
            result = Math.min(mHeight, specSize);
        } else if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        }
        return result;
    }
}
