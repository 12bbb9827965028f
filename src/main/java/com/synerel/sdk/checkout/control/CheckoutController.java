/*
 * Builds the request for checkout amounts from the session user, the warehouse, the source, the
 * delivery area, the promotion selected in the VipPMS controller and the cart's checkout pass
 * code. It then sends the request through the manager from CheckoutCreator.
 */
package com.synerel.sdk.checkout.control;

import android.content.Context;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.cart.CartCreator;
import com.synerel.sdk.checkout.CheckoutCreator;
import com.synerel.sdk.checkout.model.request.CheckoutInfoParam;
import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.vippms.VipPMSCreator;
import com.synerel.sdk.vippms.control.callback.SelectPMSInfo;

/**
 * 结算：按收货地区、当前使用的优惠取结算信息
 */
public class CheckoutController {

    public void requestCheckoutInfo(Context context, String areaId, VipAPICallback callback) {
        CheckoutInfoParam param = new CheckoutInfoParam();
        param.userToken = Session.getUserEntity().getUserToken();
        param.userSecret = Session.getUserEntity().getUserSecret();
        param.warehouse = CartSupport.getWarehouse(context);
        param.source = CartSupport.getSource();
        // May be null when the checkout page has no selected address.
        param.areaId = areaId;
        // Without a current promotion, the coupon fields stay at their defaults.
        SelectPMSInfo selectPMSInfo = VipPMSCreator.getVipPMSController().getCurrentUsedSelectPMSInfo();
        if (selectPMSInfo != null) {
            param.couponType = selectPMSInfo.couponType;
            param.favourableId = selectPMSInfo.favourableId;
            param.brandCoupon = selectPMSInfo.brandCoupon;
        }
        param.passCode = CartCreator.getCartController().getCheckoutPassCode();
        // Goes through CheckoutCreator, so a manager installed with setCheckoutManager receives
        // the request.
        CheckoutCreator.getCheckoutManager().requestCheckoutInfo(param, callback);
    }
}
