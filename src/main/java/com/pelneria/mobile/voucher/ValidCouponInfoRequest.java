/*
 * POST request that checks a coupon in one of two modes: by voucher number and password (type "1")
 * or by coupon code (type "2"). obtainPostData then drops the fields of the mode not in use.
 */
package com.pelneria.mobile.voucher;

import com.pelneria.mobile.LFAccountManager;
import com.pelneria.mobile.commons.data.BasicRequest;

import java.util.HashMap;

/**
 * 判断优惠券是否可用
 *
 */
public class ValidCouponInfoRequest extends BasicRequest {

    public String userid;

    public String usersign;

    public String username;

    public String userArea;

    public String sessionid;

    public String couponProductCode;
    /**
     * 1：券号和密码； 2：优惠券code。
     */
    public String type;
    /**
     * 密码
     */
    public String pawd;

    public String voucher;

    /**
     * 订单来源
     */
    public String orderSource;

    private void initUserinfo() {

        userid = LFAccountManager.getUserId();

        usersign = LFAccountManager.getUserSign();

        username = LFAccountManager.getUserName();

        userArea = LFAccountManager.getUserLocal();

        sessionid = LFAccountManager.getSessionId();

        orderSource = "17";
    }

    public ValidCouponInfoRequest(String url, String voucher, String pwd) {
        super(url, "POST");
        initUserinfo();
        this.voucher = voucher;
        this.pawd = pwd;
        type = "1";
    }

    public ValidCouponInfoRequest(String url, String couponcode) {
        super(url, "POST");
        initUserinfo();
        // 根据优惠券code请求券信息
        this.couponProductCode = couponcode;
        type = "2";
    }

    @Override
    public HashMap<String, String> obtainPostData() {
        HashMap<String, String> params = super.obtainPostData();
        // Example: new ValidCouponInfoRequest(url, code) sets type "2", so voucher and pawd are
        // removed and couponProductCode is kept. The three-argument constructor keeps voucher and
        // pawd and removes couponProductCode. Both constructors set type, so it is never null
        // here.
        if (type.equals("2")) {
            params.remove("voucher");
            params.remove("pawd");
        } else {
            params.remove("couponProductCode");
        }
        return params;
    }

}
