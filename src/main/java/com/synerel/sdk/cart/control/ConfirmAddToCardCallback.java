/*
 * Receives the result of the captcha add-to-cart step. onCanceled gets null when the user cancels.
 */
package com.synerel.sdk.cart.control;

import com.synerel.sdk.api.VipAPIStatus;

/**
 * 加购需输入验证码时，确认页面的结果
 */
public interface ConfirmAddToCardCallback {

    void onAddToCartSuccess(Object data);

    void onCanceled(VipAPIStatus status);
}
