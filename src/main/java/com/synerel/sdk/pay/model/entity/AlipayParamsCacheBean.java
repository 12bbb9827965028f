/*
 * Holds, in one eagerly created shared instance, the Alipay payment parameters as flat public
 * fields. It also holds the order id set by PayFlow. Its private constructor means getInstance is
 * the only way in, so every reader and writer sees the same values.
 */
package com.synerel.sdk.pay.model.entity;

public class AlipayParamsCacheBean {

    private static AlipayParamsCacheBean sInstance = new AlipayParamsCacheBean();

    private AlipayParamsCacheBean() {
    }

    public static AlipayParamsCacheBean getInstance() {
        return sInstance;
    }

    public int    error_code;
    public String payment_type;
    public String service;
    public String status;
    public String partner;
    public String seller_id;
    public String _input_charset;
    public String sign_type;
    public String sign;
    public String seller;
    public String out_trade_no;
    public String subject;
    public String body;
    public String total_fee;
    public String notify_url;
    public String show_url;
    public String it_b_pay;
    public String extern_token;
    public String pay_sn;
    public String rn_check;
    /**
     * Written by PayFlow.enterAliPay just before the Alipay activity starts.
     */
    public String orders;
}
