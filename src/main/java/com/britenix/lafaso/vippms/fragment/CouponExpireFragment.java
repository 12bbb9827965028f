/*
 * Lists expired coupons by fixing the base status to TYPE_EXPIRE and supplying an expired-specific
 * empty text.
 */
package com.britenix.lafaso.vippms.fragment;

import com.britenix.lafaso.R;

/**
 * 已失效的优惠券列表
 * 
 */
public class CouponExpireFragment extends CouponBaseFragment {

    @Override
    public int getType() {
        return TYPE_EXPIRE;
    }

    @Override
    public int getEmptyText() {
        return R.string.empty_tip_coupon_expire;
    }
}
