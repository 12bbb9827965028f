/*
 * Builds one page-view record per enter call. The record's time is local time shifted by
 * CpConfig.time_deviation, and its id is chained to the previous page's id through a shared
 * static. User and app settings are copied from CpConfig before the PageParam goes to Statistics.
 * Most string settings pass through formalValue, so empty values become null and drop out of the
 * JSON.
 */
package com.synerel.sdk.statistics;

import com.synerel.sdk.statistics.config.CpConfig;
import com.synerel.sdk.statistics.param.PageParam;
import com.synerel.sdk.statistics.util.Utils;

/**
 * 页面统计：new CpPage(页面名)，可选 property / setOrigin，然后 enter 记一次进入页面。
 */
public class CpPage {

    /** 最近进入的页面的ID，事件记录带上它 */
    public static String last_page_id;

    /**
     * Appended to page ids so two enters in the same millisecond still differ; it is updated under
     * the class lock together with last_page_id.
     */
    private static long sSequence;

    private final String page;
    private String property;
    private String origin;

    public CpPage(String page) {
        this.page = page;
    }

    public static void property(CpPage page, String property) {
        if (page != null) {
            page.property = property;
        }
    }

    public static void setOrigin(String origin, CpPage page) {
        if (page != null) {
            page.origin = origin;
        }
    }

    public static void enter(CpPage page) {
        if (page == null || page.page == null || page.page.length() == 0)
            return;
        long now = System.currentTimeMillis() + CpConfig.time_deviation;
        PageParam param = new PageParam();
        param.page = page.page;
        synchronized (CpPage.class) {
            // For example, now 1700 on the third enter gives "1700_3". The old last_page_id
            // becomes this record's previous id, and "1700_3" is stored for the next page and for
            // events.
            param.page_id = now + "_" + (++sSequence);
            param.last_page_id = last_page_id;
            last_page_id = param.page_id;
        }
        param.page_propety = formalValue(page.property);
        param.page_origin = formalValue(page.origin);
        param.page_start_time = Long.toString(now);
        param.channel = formalValue(CpConfig.channel);
        param.userid = formalValue(CpConfig.userid);
        param.vipruid = formalValue(CpConfig.vipruid);
        param.user_class = formalValue(CpConfig.user_class);
        param.user_group = formalValue(CpConfig.user_group);
        param.app_name = CpConfig.app_name;
        param.app_version = Utils.getVersion();
        param.warehouse = CpConfig.warehouse;
        param.location = formalValue(CpConfig.location);
        Statistics.getInstance().Record(param);
    }

    private static String formalValue(String value) {
        return value == null || value.length() <= 0 ? null : value;
    }
}
