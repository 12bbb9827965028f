/*
 * Flattens an AddressInfo plus the user's token, id and secret into request fields; userToken and
 * userSecret are inherited from VipBaseSecretParam.
 */
package com.synerel.sdk.address.model.request;

import com.synerel.sdk.address.model.entity.AddressInfo;
import com.synerel.sdk.api.VipBaseSecretParam;

/**
 * "添加收货地址"接口的参数
 */
public class AddAddressParam extends VipBaseSecretParam {

    public String userId;

    public String consignee;

    public String mobile;

    public String tel;

    public String areaId;

    public String areaName;

    public String address;

    public String postcode;

    public String idcard;

    public String transportDay;

    /** 1 设为默认地址 */
    public String isDefault;

    /**
     * addressId is not copied, so the add request carries no address id.
     */
    public AddAddressParam(String userToken, String userId, String userSecret, AddressInfo info) {
        this.userToken = userToken;
        this.userId = userId;
        this.userSecret = userSecret;
        this.consignee = info.consignee;
        this.mobile = info.mobile;
        this.tel = info.tel;
        this.areaId = info.areaId;
        this.areaName = info.areaName;
        this.address = info.address;
        this.postcode = info.postcode;
        this.idcard = info.idcard;
        this.transportDay = info.transportDay;
        // true is sent as "1", false as "0".
        this.isDefault = info.isDefault ? "1" : "0";
    }
}
