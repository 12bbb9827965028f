/*
 * Names the address to delete by addressId, alongside the user's token, id and secret.
 */
package com.synerel.sdk.address.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

/**
 * "删除收货地址"接口的参数
 */
public class DeleteAddressParam extends VipBaseSecretParam {

    public String userId;

    public String addressId;

    public DeleteAddressParam(String userToken, String userId, String userSecret, String addressId) {
        this.userToken = userToken;
        this.userId = userId;
        this.userSecret = userSecret;
        this.addressId = addressId;
    }
}
