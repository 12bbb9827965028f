/*
 * Static no-op stubs: both methods accept their arguments and return at once.
 */
package com.synerel.sdk.utils;

import android.view.View;

import java.util.List;

/**
 * 空实现，不做任何统计
 */
public class GrowingIoUtils {

    public static void trackBanner(View view, List param) {
    }

    public static void cleanGrowingUserId() {
    }
}
