package com.synerel.sdk.statistics.param;

/**
 * 页面记录：CpPage.enter 生成，交给 Statistics 上报（有 page 字段的记录走页面上报）。
 */
public class PageParam {
    public String page;
    public String page_id;
    public String page_propety;
    public String page_origin;
    public String page_start_time;
    public String last_page_id;
    public String channel;
    public String userid;
    public String vipruid;
    public String user_class;
    public String user_group;
    public String app_name;
    public String app_version;
    public String warehouse;
    public String location;
}
