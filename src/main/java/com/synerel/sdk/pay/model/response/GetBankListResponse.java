/*
 * Bank list response, whose data holds the credit card and debit card lists.
 */
package com.synerel.sdk.pay.model.response;

import com.synerel.sdk.api.BaseResult;

import java.util.ArrayList;

/**
 * 获取银行列表接口返回Response
 */
public class GetBankListResponse extends BaseResult<GetBankListResponse.Result> {

    public static class Result {
        public ArrayList<Bank> credit;
        public ArrayList<Bank> debit;
    }

    /**
     * Has the same seven string fields as BankListCacheBean.Bank, so a bank can be copied field by
     * field into the cache.
     */
    public static class Bank {
        public String bankId;
        public String bankName;
        public String payName;
        public String payType;
        public String payUrl;
        public String pmsPayId;
        public String sort;
    }
}
