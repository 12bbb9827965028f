/*
 * Holds userSecret, which ParametersUtils signs under key "usersecret" but never sends.
 */
package com.synerel.sdk.api;

import com.synerel.sdk.makeup.api.impl.VipAPISecret;

/**
 * 需要登录的请求参数：userToken 随请求发送，userSecret 只参与签名。
 */
public class VipBaseSecretParam extends BaseParam {

    @VipAPISecret
    public String userSecret;
}
