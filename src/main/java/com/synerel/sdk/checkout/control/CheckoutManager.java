/*
 * Sends the checkout amount request as a POST to the calc_amount endpoint, or, with DEBUG set,
 * answers from the local cart's totals without a network call.
 */
package com.synerel.sdk.checkout.control;

import com.synerel.sdk.api.APIConfig;
import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.cart.CartCreator;
import com.synerel.sdk.cart.model.entity.cart.CartDetail;
import com.synerel.sdk.checkout.model.CheckoutInfo;
import com.synerel.sdk.checkout.model.request.CheckoutInfoParam;
import com.synerel.sdk.checkout.model.result.CheckoutInfoResult;

/**
 * 结算的请求
 */
public class CheckoutManager {

    public static final String POST_CALC_AMOUNT = APIConfig.URL_PREFIX + "checkout/calc_amount/v1";

    /** 为 true 时不请求服务器，结算信息取自本地购物车的金额 */
    protected boolean DEBUG = false;

    /**
     * In debug mode the callback runs on the calling thread before this method returns. Otherwise
     * the reply comes through AQueryCallbackUtil with CheckoutInfoResult as its result class.
     */
    public void requestCheckoutInfo(CheckoutInfoParam param, VipAPICallback callback) {
        if (DEBUG) {
            testCode(callback);
        } else {
            AQueryCallbackUtil.post(POST_CALC_AMOUNT, param, CheckoutInfoResult.class, callback);
        }
    }

    /**
     * 调试用：用购物车汇总的金额作为结算信息
     */
    protected void testCode(VipAPICallback callback) {
        // Without a cart detail the amount stays null, which the checkout page shows as missing
        // amounts.
        CartDetail detail = CartCreator.getCartController().getCartDetail();
        CheckoutInfo info = new CheckoutInfo();
        info.amount = detail == null ? null : detail.amounts;
        callback.onSuccess(info);
    }
}
