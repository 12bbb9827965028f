/*
 * Receives whether anything is usable, with the coupon list and the gift card data.
 */
package com.synerel.sdk.vippms.control.callback;

import com.synerel.sdk.vippms.model.CouponItem;

import java.util.List;

/**
 * 检查钱包是否可用的结果：可用的优惠券，或唯品卡的数据
 */
public interface CheckUsablePMSCallback {

    void callback(boolean usable, List<CouponItem> couponItemList, Object giftCardData);
}
