/*
 * Holds one replaceable DefaultSearcheSupport that search code calls to show product details, go
 * home or go to the mall. setSupport swaps in another implementation.
 */
package com.britenix.lafaso.search.custom;

import android.content.Context;

/**
 * 搜索模块需要依赖一些外部的逻辑做了一层隔离，用以降低相互之间的耦合
 */
public class SearchSupport {
    private static DefaultSearcheSupport sSearchSupport = new DefaultSearcheSupport();

    public static void setSupport(DefaultSearcheSupport searchSupport) {
        // A null argument is ignored, so the previous support stays in place.
        if (searchSupport != null) {
            synchronized (SearchSupport.class) {
                sSearchSupport = searchSupport;
            }
        }
    }
    public static void showProductDetail(Context context, String productId){
        sSearchSupport.showProductDetail(context,productId);
    }

    public static void goHome(Context context){
        sSearchSupport.goHome(context);
    }

    /**
     * With the default support this ends in goHome.
     */
    public static void goMall(Context context){
        sSearchSupport.goMall(context);
    }
}
