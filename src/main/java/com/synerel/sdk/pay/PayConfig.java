/*
 * Static settings the pay module sends with its requests.
 */
package com.synerel.sdk.pay;

import com.synerel.sdk.base.utils.BaseConfig;

/**
 * 支付模块的配置，取应用在 BaseConfig 中填写的值
 */
public class PayConfig {

    /**
     * These values are copied from BaseConfig once, when PayConfig is first initialized. They are
     * public and non-final, so an app may overwrite them later.
     */
    public static String APP_NAME = BaseConfig.APP_NAME;
    public static String APP_VERSION = BaseConfig.APP_VERSION;
    public static String CLIENT_TYPE = "android";
    public static String SYSTEM_TYPE = "android";
    /** 支付请求的 operate；银行卡网页支付用 "wap" */
    public static String OPERATE = "app";
    /** 保存上次支付方式、银行卡的 SharedPreferences 文件名 */
    public static String PAY_SHARE_KEY = "pay_share";
    /** 微信开放平台的 appId */
    public static String WX_APP_DI = BaseConfig.WX_APP_ID;
}
