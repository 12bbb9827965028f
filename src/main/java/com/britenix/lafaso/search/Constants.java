/*
 * Shared search constants: sort keys, result error codes, local broadcast names and the statistics
 * event name. Price, sale and agio each have an _a and a _d sort key.
 */
package com.britenix.lafaso.search;

import com.synerel.sdk.statistics.config.CpConfig;

/**
 * 定义一些常量
 */
public class Constants {

    public final static String SORT_PRICE_A = "price_a";

    public final static String SORT_SALE_A = "sale_a";

    public final static String SORT_AGIO_A = "agio_a";

    public final static String SORT_PRICE_D = "price_d";

    public final static String SORT_SALE_D = "sale_d";

    public final static String SORT_AGIO_D = "agio_d";

    /**
     * The five codes are the distinct values 0 to 4, with 0 meaning success.
     */
    public final static int ERR_OK = 0; // 没有错误
    public final static int ERR_NET_WORK = 1; // 网络错误（没连上服务器）
    public final static int ERR_GET_FAILED = 2; // 获取失败
    public final static int ERR_LAST_PAGE = 3;// 最后一页
    public final static int ERR_FLITER_EMPTY = 4;// 无结果且无筛选项

    public final static String ACTION_BRAND_CHECKED = "search_action_brand_checked";

    /**
     * Sent by SearchController.requestHotWord. The extra under TAG_FIRST_KEY_WORD holds the first
     * hot word.
     */
    public final static String ACTION_REFRESH_HOT_WORD ="com.jalsalia.search.action_REFRESH_HOT_WORD";
    public final static String TAG_FIRST_KEY_WORD = "first_key_word";
    /**
     * Built once, when the class loads, from CpConfig.event_prefix followed by "search".
     */
    public static final String CP_SEARCH =  CpConfig.event_prefix + "search";

}
