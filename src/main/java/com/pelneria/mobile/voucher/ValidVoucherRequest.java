/*
 * Builds a POST request that checks one voucher's number and password, taking the user id, sign,
 * name, area and session from LFAccountManager when constructed and fixing the order source;
 * callers may overwrite any public field afterwards, as VoucherActivity does with userArea.
 */
package com.pelneria.mobile.voucher;

import com.pelneria.mobile.LFAccountManager;
import com.pelneria.mobile.commons.data.BasicRequest;

/**
 * 代金券信息结构体
 */
public class ValidVoucherRequest extends BasicRequest{
    public String userid;
    public String usersign;
    public String username;
    public String orderSource;
    public String sessionid;
    public String userArea;

    public String voucher; //代金券(优惠券)的编号
    public String pawd;//代金券(优惠券)的密码



    public ValidVoucherRequest(String url, String voucher, String pawd){
        super(url, "POST");
        this.pawd = pawd;
        userid = LFAccountManager.getUserId();
        usersign = LFAccountManager.getUserSign();
        username = LFAccountManager.getUserName();
        userArea = LFAccountManager.getUserLocal();
        sessionid = LFAccountManager.getSessionId();
        this.voucher = voucher;
        orderSource = "17";
    }

}
