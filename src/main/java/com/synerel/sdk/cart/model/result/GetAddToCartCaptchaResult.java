/*
 * Result of the add-to-cart captcha request; its data is the nested Captcha, which holds a session
 * id and the picture as a base64 string.
 */
package com.synerel.sdk.cart.model.result;

import com.synerel.sdk.api.BaseResult;

/**
 * "加入购物车验证码"接口的返回：验证码标识及图片（base64）
 */
public class GetAddToCartCaptchaResult extends BaseResult<GetAddToCartCaptchaResult.Captcha> {

    public static class Captcha {

        public String sessionId;

        public String captchaPic;
    }
}
