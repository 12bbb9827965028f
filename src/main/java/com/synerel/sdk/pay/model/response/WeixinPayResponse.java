/*
 * Response of the WeChat pay call, read through Gson.
 */
package com.synerel.sdk.pay.model.response;

import com.google.gson.annotations.SerializedName;

/**
 * 调用微信支付返回JSON数据entity：status ("-1" 失败) 与 content（调起微信客户端的参数）
 */
public class WeixinPayResponse extends BaseResponse {

    public String status;

    public Content content;

    public static class Content {
        public String appid;
        public String noncestr;
        /**
         * package is a Java keyword, so this annotation maps the JSON key "package" onto
         * packageValue.
         */
        @SerializedName("package")
        public String packageValue;
        public String partnerid;
        public String prepayid;
        public String timestamp;
        public String sign;
    }
}
