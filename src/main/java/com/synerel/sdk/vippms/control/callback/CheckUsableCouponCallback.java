/*
 * Receives whether a usable coupon was found, along with the list, which is null after a failed
 * request.
 */
package com.synerel.sdk.vippms.control.callback;

import com.synerel.sdk.vippms.model.CouponItem;

import java.util.List;

/**
 * 检查优惠券是否可用的结果
 */
public interface CheckUsableCouponCallback {

    void callback(boolean hasUsableCoupon, List<CouponItem> couponItemList);
}
