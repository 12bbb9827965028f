/*
 * Converts dp to pixels by screen density, rounding to nearest: 3 dp at 1.5 gives 4.5 + 0.5, so 5.
 */
package com.pelneria.mobile.commons.utils;

import android.content.Context;

public class DPUtil {
	public static int dip2px(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
