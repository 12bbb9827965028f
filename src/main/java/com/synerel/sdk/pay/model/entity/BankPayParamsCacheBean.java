/*
 * Shares the current bank-card order id through one eagerly created instance;
 * PayFlow.enterBankCardPay writes it.
 */
package com.synerel.sdk.pay.model.entity;

public class BankPayParamsCacheBean {

    private static BankPayParamsCacheBean sInstance = new BankPayParamsCacheBean();

    private BankPayParamsCacheBean() {
    }

    public static BankPayParamsCacheBean getInstance() {
        return sInstance;
    }

    public String orders;
}
