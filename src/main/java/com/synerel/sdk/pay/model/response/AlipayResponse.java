/*
 * Data holder for the JSON reply of an Alipay call: status, pay_sn and sign at the top level, with
 * the nested Content class holding the payment parameters.
 */
package com.synerel.sdk.pay.model.response;

/**
 * 调用支付宝返回JSON数据entity
 * 
 */
public class AlipayResponse extends BaseResponse {
    public String status;

    public String pay_sn;

    public String sign;

    public Content content;

    /**
     * Every payment parameter, total_fee included, is kept as a string, with underscored names as
     * in the reply.
     */
    public static class Content {
        public String _input_charset;
        public String body;
        public String extern_token;
        public String it_b_pay;
        public String notify_url;
        public String out_trade_no;
        public String partner;
        public String payment_type;
        public String rn_check;
        public String seller;
        public String seller_id;
        public String service;
        public String show_url;
        public String sign_type;
        public String subject;
        public String total_fee;
    }
}
