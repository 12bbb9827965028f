/*
 * A RelativeLayout that hosts one cart animation. After drawing its children it lets the stored
 * animation paint on top of them on every frame. startCartAnimation stores the animation before
 * starting it, so the next dispatchDraw finds it.
 */
package com.jalsalia.search.ui.widget.cartanimation;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class FloatCartAnimationLayout extends RelativeLayout {
    IFloatCartAnimation cartAnimation;

    public FloatCartAnimationLayout(Context context) {
        super(context);
    }

    public FloatCartAnimationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startCartAnimation(IFloatCartAnimation cartAnimation) {
        this.cartAnimation = cartAnimation;
        cartAnimation.start();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Nothing is drawn until an animation is set, and the boolean it returns is ignored here.
        if (cartAnimation != null)
            cartAnimation.isDrawingAnimation(canvas);
    }
}
