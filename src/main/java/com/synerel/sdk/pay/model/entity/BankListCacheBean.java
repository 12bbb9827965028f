/*
 * A single in-process cache of the bank lists, kept apart as credit and debit cards.
 */
package com.synerel.sdk.pay.model.entity;

import java.util.ArrayList;

/**
 * 银行列表缓存：信用卡和储蓄卡，由 PayController 在取到银行列表后就地填写。
 */
public class BankListCacheBean {

    /**
     * Created eagerly when the class loads, so getInstance returns this one object with no lock.
     */
    private static BankListCacheBean sInstance = new BankListCacheBean();

    private BankListCacheBean() {
    }

    public static BankListCacheBean getInstance() {
        return sInstance;
    }

    public ArrayList<Bank> creditList = new ArrayList<Bank>();

    public ArrayList<Bank> debitList = new ArrayList<Bank>();

    /**
     * Has the same seven string fields as GetBankListResponse.Bank.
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
