/*
 * Decides whether a coupon fits an amount, clears the coupon in use, and asks the server for
 * usable coupons. The coupon in use lives in the CouponManager from CouponCreator, and clearing it
 * sends COUPON_USE_STATE_CHANGED.
 */
package com.synerel.sdk.vippms.control;

import android.content.Context;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.base.utils.NumberUtils;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.vippms.CouponActionConstants;
import com.synerel.sdk.vippms.CouponCreator;
import com.synerel.sdk.vippms.control.callback.CheckUsableCouponCallback;
import com.synerel.sdk.vippms.control.callback.UsableCouponParam;
import com.synerel.sdk.vippms.model.CouponItem;

import java.util.List;

/**
 * 优惠券：可用性检查、能否抵扣、取消使用
 */
public class CouponController {

    public CouponManager getCouponManager() {
        return CouponCreator.getCouponManager();
    }

    /**
     * 金额满足优惠券的使用门槛且优惠券在有效期内
     */
    public boolean canUse(CouponItem couponItem, double costMoney) {
        // Needs a coupon that has already started and is neither used nor expired; with couponBuy
        // "100", an amount of 99.5 fails and 100 passes.
        return couponItem != null && couponItem.canUsable()
                && costMoney >= NumberUtils.getDouble(couponItem.couponBuy);
    }

    public void cancelUse(Context context) {
        // Broadcasts only when a coupon was set, so repeated calls send nothing.
        if (getCouponManager().getCurrentUsedCoupon() != null) {
            getCouponManager().setCurrentUsedCoupon(null);
            LocalBroadcasts.sendLocalBroadcast(CouponActionConstants.COUPON_USE_STATE_CHANGED);
        }
    }

    public void checkUsableCoupon(Context context, UsableCouponParam param, final CheckUsableCouponCallback callback) {
        // The session's token and secret overwrite whatever the caller put in param.
        param.userToken = Session.getUserEntity().getUserToken();
        param.userSecret = Session.getUserEntity().getUserSecret();
        getCouponManager().requestUsableCoupon(param, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                @SuppressWarnings("unchecked")
                List<CouponItem> list = (List<CouponItem>) data;
                // True only for a non-empty list; an empty list is still passed on.
                callback.callback(list != null && !list.isEmpty(), list);
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                // A failure reports no usable coupon and a null list.
                callback.callback(false, null);
            }
        });
    }
}
