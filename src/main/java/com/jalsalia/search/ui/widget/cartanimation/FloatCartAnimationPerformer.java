/*
 * Plays an add-to-cart animation in its own full-screen window. It inflates the overlay layout,
 * labels it with the added amount and adds it through the WindowManager. It then computes start
 * and end points from the tapped view and the cart view and starts a ProductListCartAnimation
 * through the layout's draw cycle. When that animation reports it has finished, the caller's
 * listener runs first and the overlay window is removed afterwards.
 */
package com.jalsalia.search.ui.widget.cartanimation;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.jalsalia.search.R;

/**
 * 实例类
 */
public class FloatCartAnimationPerformer {

    /**
     * 开始动画
     *
     * @param context
     */
    public static void startAnimation(final Activity context, View btn, View mCartView, String addSize, final FloatCartAnimationListener cartAnimationlistener) {
        final FloatCartAnimationLayout animationLayout = (FloatCartAnimationLayout) LayoutInflater.from(context).inflate(R.layout.search_layout_float_cart_animation, null);
        TextView animaView = (TextView) animationLayout.findViewById(R.id.animation_img);
        // The label is the added amount prefixed with a plus sign, so "2" shows as "+2".
        animaView.setText("+" + addSize);
        final WindowManager mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        final WindowManager.LayoutParams lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        lp.format = PixelFormat.TRANSLUCENT;
        // An application window that is neither touchable nor focusable, so the full-screen overlay
        // does not take input from the activity below.
        lp.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        lp.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        mWindowManager.addView(animationLayout, lp);
        View img = animationLayout.findViewById(R.id.animation_img);
        // The wrapping listener allows a null caller listener. Removing the overlay window happens
        // in this callback, so the window stays on screen until the animation calls
        // onAnimationFinish.
        final IFloatCartAnimation animation = mapPathToProductListCartAnimation(context, btn, mCartView, img, new ProductListCartAnimation(img, new FloatCartAnimationListener() {
            @Override
            public void onAnimationFinish() {
                if (cartAnimationlistener != null)
                    cartAnimationlistener.onAnimationFinish();
                mWindowManager.removeView(animationLayout);
            }
        }, context));
        animation.setAnimationLayout(animationLayout);
        animationLayout.startCartAnimation(animation);
    }

    /**
     * 设置动画参数
     */
    private static ProductListCartAnimation mapPathToProductListCartAnimation(Activity context, View startView, View endView, View mAnimationView, ProductListCartAnimation cartAnimation) {

        int endLocation[] = new int[2];
        endView.getLocationOnScreen(endLocation);
        int startLocation[] = new int[2];
        startView.getLocationOnScreen(startLocation);
        // Both y values are shifted by the same amount, so the deltas are unaffected and only the
        // start point moves up.
        endLocation[1] -= getStatusHeight(context);
        startLocation[1] -= getStatusHeight(context);
        // The label has not been laid out yet, so it is measured UNSPECIFIED to get its natural
        // size for centring.
        mAnimationView.measure(
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int x = mAnimationView.getMeasuredWidth() / 2;
        int y = mAnimationView.getMeasuredHeight() / 2;
        // Worked example: start view at (100, 600), cart at (900, 100) sized 80x80, label 40x20,
        // and an adjustment of 110. After the shift, start y is 490 and end y is -10. Then x = 20,
        // y = 10, current = (100 + padLeft, 480 + padTop), xDelta = 900 + 40 - 120 = 820 and
        // yDelta = -10 + 40 - 500 = -470.
        float mCurrentX = startLocation[0] - x + mAnimationView.getMeasuredWidth() / 2 + startView.getPaddingLeft();
        float mCurrentY = startLocation[1] - y + startView.getPaddingTop();
        float mXDelta = endLocation[0] + endView.getWidth() / 2 - (startLocation[0] + x);
        float mYDelta = endLocation[1] + endView.getHeight() / 2 - (startLocation[1] + y);

        cartAnimation.setCoordDelta(mCurrentX, mCurrentY, mXDelta, mYDelta);
        return cartAnimation;
    }

    /**
     * 获得状态栏的高度（另加50像素偏移）
     *
     * @param context
     * @return
     */
    private static int getStatusHeight(Activity context) {

        // The height is read through reflection on a platform resource class. On any exception it
        // stays 0, so the method then returns just 50.
        int statusHeight = 0;
        Class<?> localClass;
        try {
            localClass = Class.forName("com.android.internal.R$dimen");
            Object localObject = localClass.newInstance();
            int resourceId = Integer
                    .parseInt(localClass.getField("status_bar_height")
                            .get(localObject).toString());
            statusHeight = context.getResources().getDimensionPixelSize(resourceId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusHeight + 50;
    }
}
