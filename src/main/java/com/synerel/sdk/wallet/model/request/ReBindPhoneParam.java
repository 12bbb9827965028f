/*
 * One request class serves both rebind steps, so fields not needed in a step are left null.
 */
package com.synerel.sdk.wallet.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

/**
 * 改绑手机号：发送验证码时只带 mobile，提交时带上发送验证码返回的令牌和验证码
 */
public class ReBindPhoneParam extends VipBaseSecretParam {
    public String mobile;
    public String rebindMobileToken;
    public String verifyCode;
}
