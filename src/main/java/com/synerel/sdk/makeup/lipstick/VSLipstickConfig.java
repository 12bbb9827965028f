/*
 * Stores the lipstick SDK's endpoint settings: a replaceable product API URL with a built-in
 * default, and a deprecated SN API that is read from the shared makeup API configuration.
 */
package com.synerel.sdk.makeup.lipstick;

import com.synerel.sdk.makeup.api.VipAPIConfigurations;

/**
 * 唇膏SDK配置类。
 */
public class VSLipstickConfig {

    private String mSpuAPi = "http://ar-platform.example/spu/makeup/info/v2";

    /**
     * Package-private, so code outside the package gets the instance from VSLipstickSDK.configs().
     */
    VSLipstickConfig() {
    }

    /**
     * 获取sn api（已废弃）。
     */
    @Deprecated
    public String getSnApi() {
        return VipAPIConfigurations.instance().getMakeupSnApi();
    }

    /**
     * 设置商品api。
     *
     * @param apiUrl api url。
     */
    public void setSpuAPI(final String apiUrl) {
        mSpuAPi = apiUrl;
    }

    /**
     * 获取商品api。
     */
    public String getSpuAPI() {
        return mSpuAPi;
    }
}
