/*
 * Launches the add-to-cart flight in a full-screen translucent overlay added straight to the
 * window manager. startAnimation creates a CartAnimationLayout and maps the centres of the tapped
 * view and the cart view into overlay coordinates. It then builds a ProductListCartAnimation whose
 * listener forwards both callbacks to the caller and removes the overlay once the whole animation
 * ends. getStatusHeight supplies the vertical offset used in that mapping.
 */
package com.britenix.lafaso.search.ui.widget.cartanimation;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

import java.lang.reflect.Field;

public class CartAnimationControl {

    /**
     * Both views must already be laid out, since their screen positions and sizes are read here;
     * the caller's listener may be null.
     */
    public static void startAnimation(Activity context, View btn, View mCartView, String addSize, final CartAnimationListener cartAnimationlistener) {
        final CartAnimationLayout animationLayout = new CartAnimationLayout(context);
        final WindowManager mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        lp.format = PixelFormat.TRANSLUCENT;

        if(Build.VERSION.SDK_INT > 24) {
            lp.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        } else {
            lp.type = 2005;
        }
        lp.flags = 24 | 128;
        // The overlay is attached before the animation is built and is detached only in
        // onAnimationFinish below.
        mWindowManager.addView(animationLayout, lp);
        ICartAnimation animation = mapPathToProductListCartAnimation(context, btn, mCartView,
                new ProductListCartAnimation(new CartAnimationListener() {
                    @Override
                    public void onParabolaFinish() {
                        if (cartAnimationlistener != null) {
                            cartAnimationlistener.onParabolaFinish();
                        }
                    }

                    @Override
                    public void onAnimationFinish() {
                        if (cartAnimationlistener != null) {
                            cartAnimationlistener.onAnimationFinish();
                        }
                        // Removal follows the caller's callback, so the overlay is still attached
                        // while the caller handles onAnimationFinish.
                        mWindowManager.removeView(animationLayout);
                    }
                }, context));
        // The layout must be set before startCartAnimation, because start() invalidates it
        // straight away.
        animation.setAnimationLayout(animationLayout);
        animationLayout.startCartAnimation(animation);
    }

    private static ProductListCartAnimation mapPathToProductListCartAnimation(Activity context, View startView, View endView, ProductListCartAnimation cartAnimation) {
        int[] toXy = new int[2];
        int[] fromXy = new int[2];
        // Both positions are read in screen coordinates so they share one frame before the
        // vertical shift.
        endView.getLocationOnScreen(toXy);
        startView.getLocationOnScreen(fromXy);
        // 屏幕坐标换算到动画层坐标
        toXy[1] -= getStatusHeight(context);//去掉状态栏和标题栏的高度
        fromXy[1] -= getStatusHeight(context);//去掉状态栏和标题栏的高度
        // Worked: a start view at screen (100, 500) sized 60 by 40, with getStatusHeight returning
        // 125, gives a start point of (130, 395); the halves are integer divisions, so a width of
        // 61 also adds 30.
        float mCurrentX = (fromXy[0] + startView.getWidth() / 2);
        float mCurrentY = (fromXy[1] + startView.getHeight() / 2);

        float mXDelta = toXy[0] + endView.getWidth() / 2;
        float mYDelta = toXy[1] + endView.getHeight() / 2;
        cartAnimation.setCoordDelta(mCurrentX, mCurrentY, mXDelta, mYDelta);

        return cartAnimation;
    }

    /**
     * @Title: getStatusHeight
     * @Description: 获取状态栏高度
     */
    private static int getStatusHeight(Activity context) {
        int statusHeight = 0;
        try {
            // Reads the status bar height's resource id by reflection from the platform's internal
            // dimen class, then resolves it to pixels for this activity.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            statusHeight = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A fixed 50 pixels, not scaled by screen density.
        int actionBarHeight = 50;// 把ActionBar的高度也算入
        return statusHeight + actionBarHeight;
    }
}
