/*
 * Global statistics settings kept as plain public statics with no locking; CpPage copies them into
 * every page record.
 */
package com.synerel.sdk.statistics.config;

/**
 * 统计的公共配置：由应用在启动与登录时填写，每条统计记录都带上这些值。
 */
public class CpConfig {

    /** 页面名前缀，setAppShort 设置 */
    public static String page_prefix = "page_";
    /** 行为名前缀，setAppShort 设置 */
    public static String event_prefix = "active_";

    /** 服务器时间与本地时间之差（毫秒） */
    public static long time_deviation = 0;

    /**
     * None of these has a default, so each stays null until the app assigns it.
     */
    public static String app_name;
    public static String app_source;
    public static String campain_id;
    public static String channel;
    public static String device_token;
    public static String userid;
    public static String vipruid;
    public static String user_class;
    public static String user_group;
    public static String warehouse;
    public static String deviveryAreaId;
    public static String location;

    public static String active_backstage_wake;
    public static String active_switching_back;

    public static boolean isOpenTraceRoute = false;

    /**
     * "pelneria" gives the prefixes "pelneria_page_" and "pelneria_active_".
     */
    public static void setAppShort(String appShort) {
        // Both prefixes are rebuilt from appShort; a null appShort yields "null_page_", because
        // string concatenation prints null.
        page_prefix = appShort + "_page_";
        event_prefix = appShort + "_active_";
    }
}
