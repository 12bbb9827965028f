/*
 * Converts dp to pixels for the screen density.
 */
package com.synerel.sdk.session.common.utils;

import android.content.Context;

/**
 * 会话模块界面工具
 */
public class Utils {
	public static int dp2px(Context context, int dp) {
		// Adding 0.5 before truncating rounds non-negative results to the nearest pixel: 5 dp at
		// density 1.5 gives 7.5 + 0.5 = 8 px.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
