package com.britenix.lafaso.main.adapter;

/**
 * Shared view-type ids for the product list adapters. The adapters switch on them to build
 * holders, and ProductListItemDecoration switches on them to space two-column cells. Each value
 * must therefore stay unique across the interface and any adapter that implements it.
 */
public interface ProductItemType {

    int TYPE_TITLE_NOR = 0;

    int TYPE_PRODUCT_ONE = 1;

    int TYPE_PRODUCT_TWO = 2;

    int TYPE_TITLE_BRAND = 3;

    int TYPE_SPECIAL_BRAND = 4;

    int TYPE_PRODUCT_TWO_WITH_TOP = 5;

    int TYPE_PRODUCT_TWO_FAVORITE = 6;

    int TYPE_TITLE_HAITAO = 7;

    int TYPE_MY_FAV_BRAND_TITLE = 8;

    int TYPE_PREHEAT_TIME_TIPS = 9;
    
    int TYPE_FLASHSALE_REFRESH_TITLE = 10;

    int TYPE_PRODUCT_ONE_LIVE = 11;

    int TYPE_AD_LIVE = 12;

    // 子分类 轮播
    int TYPE_FLASHSALE_CAROUSEL_ZONE = 713;

    // 单选一 品子分类
    int TYPE_FLASHSAlE_OPTION_ONE_ZONE = 715;

    // 单品推荐
    int TYPE_FLASHSALE_SINGLEPRODUCT_RECOMMEND_ZONE = 717;

    // 海淘特卖
    int TYPE_FLASHSALE_HAITAO_ZONE = 719;
    // 海淘商品
    int TYPE_FLASHSALE_HAITAO_PRODUCT_ZONE = 721;


}
