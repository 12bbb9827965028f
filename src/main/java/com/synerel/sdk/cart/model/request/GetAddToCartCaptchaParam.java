package com.synerel.sdk.cart.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

/**
 * "加入购物车验证码"接口的参数
 */
public class GetAddToCartCaptchaParam extends VipBaseSecretParam {

}
