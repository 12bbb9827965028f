/*
 * Static bridge from the search module to the host app, forwarding navigation calls to a
 * replaceable DefaultSearcheSupport instance.
 */
package com.jalsalia.search.custom;

import android.content.Context;

/**
 * 与主应用交互的类
 */
public class SearchSupport {
    private static DefaultSearcheSupport sSearchSupport;

    static {
        // Initialized in a static block, so the forwarding methods have a target before any
        // setSupport call.
        sSearchSupport = new DefaultSearcheSupport();
    }

    public static void setSupport(DefaultSearcheSupport searcheSupport) {
        // Null is ignored, so sSearchSupport never becomes null and the forwarding methods can
        // call it without a check.
        if (searcheSupport != null) {
            synchronized (SearchSupport.class) {
                sSearchSupport = searcheSupport;
            }
        }
    }

    public static void showProductDetail(Context context, String targetId) {
        sSearchSupport.showProductDetail(context, targetId);
    }

    public static void goHome(Context context) {
        sSearchSupport.goHome(context);
    }

    public static void goMall(Context context) {
        sSearchSupport.goMall(context);
    }

}
