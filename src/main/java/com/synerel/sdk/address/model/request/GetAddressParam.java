/*
 * Carries only the user's token, id and secret; the list request needs no other field.
 */
package com.synerel.sdk.address.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

/**
 * "收货地址列表"接口的参数
 */
public class GetAddressParam extends VipBaseSecretParam {

    public String userId;

    public GetAddressParam(String userToken, String userId, String userSecret) {
        this.userToken = userToken;
        this.userId = userId;
        this.userSecret = userSecret;
    }
}
