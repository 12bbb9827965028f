package com.britenix.lafaso.recentview.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;
import com.britenix.lafaso.common.AppConfig;

/**
 * Description: 最近浏览参数封装类
 */
public class RecentViewProductParam extends VipBaseSecretParam {
    /**
     * 仓库
     */
    public String warehouse = AppConfig.WAREHOUSE_KEY;

    /**
     * app名称
     */
    public String appName = "pelneria_android";

    /**
     * 版本，默认：4.6.0
     */
    public String version = "4.6.0";

    /**
     * 商品ID
     */
    public String goodIds;
}
