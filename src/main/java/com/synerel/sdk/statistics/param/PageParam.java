package com.synerel.sdk.statistics.param;

/**
 * 页面记录：CpPage.enter 生成，交给 Statistics 上报（有 page 字段的记录走页面上报）。公共字段
 * （page_id、渠道、用户、版本、仓库等）与事件记录相同，行为字段不填。
 */
public class PageParam extends EventParam {
    public String page;
    public String page_propety;
    public String page_origin;
    public String page_start_time;
    public String last_page_id;
}
