/*
 * Shows a view or removes it through setVisibility, doing nothing for null. GONE also frees the
 * view's layout space.
 */
package com.synerel.sdk.base.utils;

import android.view.View;

/**
 * 显示/隐藏 view（null 时不做事）
 */
public class ViewUtils {

    public static void setViewVisible(View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public static void setViewGone(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }
}
