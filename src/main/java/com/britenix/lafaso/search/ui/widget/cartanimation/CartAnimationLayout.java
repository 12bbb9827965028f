/*
 * Overlay container that lets an ICartAnimation draw over its children. After startCartAnimation,
 * each dispatchDraw hands the canvas to the animation, which asks for the next frame by
 * invalidating this layout.
 */
package com.britenix.lafaso.search.ui.widget.cartanimation;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class CartAnimationLayout extends RelativeLayout {

    ICartAnimation cartAnimation;

    public CartAnimationLayout(Context context) {
        super(context);
    }

    public CartAnimationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startCartAnimation(ICartAnimation cartAnimation) {
        // The field is set first so the redraw triggered by start() already finds the animation.
        this.cartAnimation = cartAnimation;
        cartAnimation.start();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (cartAnimation != null) {
            // The returned flag is ignored; drawing ends once the animation stops invalidating the
            // layout.
            cartAnimation.isDrawingAnimation(canvas);
        }

    }

}
