/*
 * Column names for the search history table; BaseColumns adds the _ID column, which the table uses
 * as its primary key.
 */
package com.pelneria.mobile.search;

import android.provider.BaseColumns;

public class SearchHistoryData implements BaseColumns {

    /**
     * 搜索历史 列表 tag
     */
    public static final String SEARCHKEY = "searchkey";
    public static final String CREATETIME = "createtime";

}
