package com.synerel.sdk.warehouse.callback;

/**
 * 获取当前仓库所在省份简称的回调
 */
public interface LoadCurrentProvinceCallback {

    /**
     *  获取当前省成功
     * @param shortName 简称
     */
    void getProvinceSuccess(String shortName);

    /**
     * Called when no list could be loaded or when no entry's province id matches the saved
     * warehouse id.
     */
    void getProvinceFail();
}
