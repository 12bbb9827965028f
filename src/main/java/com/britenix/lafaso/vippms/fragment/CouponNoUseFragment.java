/*
 * Lists usable coupons by fixing the base status to TYPE_CAN_USE, using the default empty text and
 * adding a summary line below it.
 */
package com.britenix.lafaso.vippms.fragment;

import com.britenix.lafaso.R;

/**
 * 未使用的折扣券列表
 * 
 */
public class CouponNoUseFragment extends CouponBaseFragment {

    @Override
    public int getType() {
        return TYPE_CAN_USE;
    }

    @Override
    public int getEmptyText() {
        return R.string.empty_tip_coupon;
    }

    @Override
    public int getEmptySummary() {
        return R.string.empty_tip_coupon_summary;
    }
}
