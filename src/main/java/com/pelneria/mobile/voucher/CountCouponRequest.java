/*
 * POST request to the coupon-count endpoint, carrying the signed-in user's identity fields and a
 * fixed order source.
 */
package com.pelneria.mobile.voucher;

import com.pelneria.mobile.LFAccountManager;
import com.pelneria.mobile.LFProperty;
import com.pelneria.mobile.commons.data.BasicRequest;

public class CountCouponRequest extends BasicRequest {

    public String userid;

    public String usersign;

    public String username;

    public String userArea;

    public String sessionid;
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

    /**
     * initUserinfo runs after the BasicRequest constructor, so the account values are captured
     * once, at construction; a request built before login keeps whatever LFAccountManager returned
     * then.
     */
    public CountCouponRequest() {
        super(LFProperty.PELNERIA_COUNTVOUCHER, "POST");
        initUserinfo();
    }
}
