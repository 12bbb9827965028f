/*
 * Reply to the payment-method query, typed through BaseResult with Result as its payload. Result
 * holds an advertisement text, the list of Payment options and a Pollen summary, and each Payment
 * derives isCODPos and isCODCash from its isPos string.
 */
package com.synerel.sdk.pay.model.response;

import com.synerel.sdk.api.BaseResult;

import java.util.ArrayList;

/**
 * 获取支付方式接口请求返回Response
 * 
 * GetPayTypeResponse
 */
public class GetPayTypeResponse extends BaseResult<GetPayTypeResponse.Result>{
    
    public static class Result{
        public String payAdvertise;
        public ArrayList<Payment> payments;
        public Pollen pollen;
    }
    
    
    public static class Pollen{
        public int pollenConsumed;  // 使用花粉个数
        /**
         * Kept as a string, unlike the int count above it.
         */
        public String pollenMoney;
    }

    public static class Payment {
        public String iphoneExludesOsVersion;
        public String isPos;
        public String maxMoney;
        public String minMoney;
        public String payId;
        public String payName;
        public String payTips;
        public String paymentDescription;
        public String paymentId;
        public String pmsPayId;
        public String version;

        /**
         * Calling equals on the literal means a null isPos gives false here instead of throwing.
         */
        public boolean isCODPos() {
            return "1".equals(isPos);
        }

        /**
         * True only for exactly "0"; a null or any other value, such as "2", makes both checks
         * false.
         */
        public boolean isCODCash() {
            return "0".equals(isPos);
        }
    }
}
