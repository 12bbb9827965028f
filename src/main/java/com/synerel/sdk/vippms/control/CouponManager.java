/*
 * Holds the coupon now in use and sends the usable-coupon request, whose result is read as
 * UsableCouponResult.
 */
package com.synerel.sdk.vippms.control;

import com.synerel.sdk.api.APIConfig;
import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.vippms.control.callback.UsableCouponParam;
import com.synerel.sdk.vippms.model.CouponItem;
import com.synerel.sdk.vippms.model.UsableCouponResult;

/**
 * 优惠券的请求及当前使用的优惠券
 */
public class CouponManager {

    public static final String GET_USABLE_COUPON_LIST = APIConfig.URL_PREFIX + "coupon/get_usable_list/v1";

    /**
     * Protected so subclasses can reach it; null means no coupon is in use.
     */
    protected CouponItem mCurrentUsedCoupon;

    public CouponItem getCurrentUsedCoupon() {
        return mCurrentUsedCoupon;
    }

    public void setCurrentUsedCoupon(CouponItem couponItem) {
        mCurrentUsedCoupon = couponItem;
    }

    public void requestUsableCoupon(UsableCouponParam param, VipAPICallback callback) {
        // The callback gets whatever AQueryCallbackUtil yields for this result type;
        // CouponController casts it to a coupon list.
        AQueryCallbackUtil.get(GET_USABLE_COUPON_LIST, param, UsableCouponResult.class, callback);
    }
}
