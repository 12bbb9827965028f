/*
 * Converts between dp and pixels using the screen's density, rounding to the nearest whole value.
 */
package com.jalsalia.vchat.utils;

import android.content.Context;

/**
 * dp与px换算
 */
public class DensityUtils {

    public static int dp2Px(Context context, int dp) {
        // For example, 14 dp at density 1.5 is 21.0, giving 21 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int px2Dp(Context context, int px) {
        // Float division, so 3 px at density 2.0 is 1.5, which rounds to 2.
        return Math.round(px / context.getResources().getDisplayMetrics().density);
    }
}
