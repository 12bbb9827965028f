/*
 * Plain data holder; its token goes back in ReBindPhoneParam.rebindMobileToken.
 */
package com.synerel.sdk.wallet.model.entity;

/**
 * 改绑手机号时发送验证码的返回：提交新手机号与验证码时带上的令牌
 */
public class ReBindPhoneTokenInfo {
    public String rebindMobileToken;
}
