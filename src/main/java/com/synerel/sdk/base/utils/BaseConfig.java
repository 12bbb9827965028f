/*
 * Plain mutable static settings read by the SDK. The key and id fields start as null, so the app
 * must assign them before any code that uses them runs.
 */
package com.synerel.sdk.base.utils;

/**
 * SDK 的应用配置，应用启动时按自己的值填写。
 */
public class BaseConfig {

    /** 接口域名 */
    public static String DOMAIN = "http://api.shop.example";

    public static String APP_NAME = "pelneria_android";
    public static String APP_VERSION = "1.0.0";
    public static String API_KEY;
    public static String SOURCE = "android";
    public static String MARSCID;
    public static String deliveryAreaId;

    public static String WX_APP_ID;
    public static String WX_APP_SCRIPT;
    public static String WB_APP_KEY;
}
