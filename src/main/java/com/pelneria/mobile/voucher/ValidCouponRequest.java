/*
 * POST request that sends one coupon code with the user's identity fields, which field
 * initializers read from LFAccountManager when the object is built.
 */
package com.pelneria.mobile.voucher;

import com.pelneria.mobile.LFAccountManager;
import com.pelneria.mobile.commons.data.BasicRequest;

/**
 * 判断优惠券是否可用
 */
public class ValidCouponRequest extends BasicRequest {

    public String userid = LFAccountManager.getUserId();

    public String usersign = LFAccountManager.getUserSign();

    public String username = LFAccountManager.getUserName();

    public String userArea = LFAccountManager.getUserLocal();

    public String sessionid = LFAccountManager.getSessionId();

    public String couponProductCode;
    /**
     * 订单来源
     */
    public String orderSource;

    public ValidCouponRequest(String url, String couponcode) {
        super(url, "POST");
        this.couponProductCode = couponcode;
        // orderSource is the same fixed value that the other requests in this package send.
        this.orderSource = "17";
    }

}
