/*
 * Builds the advertising endpoint URLs for home-page ads, banner-zone ads and batch ads by
 * appending a fixed path to AdConfig.API_ROOT.
 */
package com.synerel.sdk.advertise.control.api;

import com.synerel.sdk.advertise.AdConfig;

/**
 * 广告接口
 */
public class AdApi {

    /**
    * 获取首页广告接口地址
    */
    public static String getFirstPageAdUrl(){
       return AdConfig.API_ROOT + "/brand/ad";
    }

    /**
    *  获取专区广告
    */
    public static String getAdByBrandIdUrl(){
        return AdConfig.API_ROOT + "/brand/adByBannerId";
    }

    /**
     *  批量获取广告
     */
    public static String getBatchAdUrl() {
        return AdConfig.API_ROOT + "/brand/ad/v3";
    }
}
