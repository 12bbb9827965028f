/*
 * Shared constants for the search module: numeric result codes for list loading, a statistics
 * event name built on the SDK's event prefix, the local-broadcast action and extra key used when
 * hot words refresh, and string keys for sort orders.
 */
package com.jalsalia.search;

import com.synerel.sdk.statistics.config.CpConfig;

/**
 * 常量
 */
public class Constants {

    public final static int ERR_OK = 0; // 没有错误
    public final static int ERR_NET_WORK = 1;// 网络不给力
    public final static int ERR_GET_FAILED = 2;// 网络数据错误
    public final static int ERR_LAST_PAGE = 3;//已经是最后一页了
    public final static int ERR_FLITER_EMPTY = 4;//查找结果为空
    //统计事件标记
    public static final String CP_SEARCH = CpConfig.event_prefix + "search";

    /**
     * SearchController sends this action whenever hot words are available, with the first hot word
     * under TAG_FIRST_KEY_WORD.
     */
    public static final String ACTION_REFRESH_HOT_WORD = "com.jalsalia.search.action_REFRESH_HOT_WORD";
    public static final String TAG_FIRST_KEY_WORD = "first_key_word";

    /**
     * Each sort criterion comes as a pair of keys with a _d and an _a suffix.
     */
    public static final String SORT_AGIO_D = "agio_d";
    public static final String SORT_AGIO_A = "agio_a";
    public static final String SORT_SALE_D = "sale_d";
    public static final String SORT_SALE_A= "sale_a";
    public static final String SORT_PRICE_D = "price_d";
    public static final String SORT_PRICE_A = "price_a";

}
