/*
 * Carries only a name and an ID number; unlike the other requests it sets no user token, id or
 * secret.
 */
package com.synerel.sdk.address.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

/**
 * "校验身份证"接口的参数：姓名与身份证号
 */
public class VerifyIdCardParam extends VipBaseSecretParam {

    public String name;

    public String idCard;

    public VerifyIdCardParam(String name, String idCard) {
        this.name = name;
        this.idCard = idCard;
    }
}
