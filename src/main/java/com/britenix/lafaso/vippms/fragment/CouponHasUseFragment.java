/*
 * Lists used coupons by fixing the base status to TYPE_HAS_USE and supplying its own empty-state
 * text.
 */
package com.britenix.lafaso.vippms.fragment;

import com.britenix.lafaso.R;

/**
 * 已使用的折扣券列表
 * 
 */
public class CouponHasUseFragment extends CouponBaseFragment {

    @Override
    public int getType() {
        return TYPE_HAS_USE;
    }

    @Override
    public int getEmptyText() {
        return R.string.empty_tip_coupon_has_use;
    }
}
