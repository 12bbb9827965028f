/*
 * Holds the pay types on offer and the user's choice in one shared instance.
 */
package com.synerel.sdk.pay.model.entity;

/**
 * 支付方式的缓存：服务器返回的可用支付方式（payTypeSupportModel）和用户的选择（payTypeSelectModel），
 * 进程内单例，选择页面和 Pay.excutePay 读同一份。
 */
public class PayTypeSelectCacheBean {

    private static PayTypeSelectCacheBean sInstance = new PayTypeSelectCacheBean();

    private PayTypeSelectCacheBean() {
    }

    public static PayTypeSelectCacheBean getInstance() {
        return sInstance;
    }

    public PayTypeSupportModel payTypeSupportModel = new PayTypeSupportModel();

    public PayTypeSelectModel payTypeSelectModel = new PayTypeSelectModel();

    /**
     * 清空支付方式信息。选择 model 就地清空（页面持有的是同一个对象），支持的支付方式换成新的。
     */
    public void clearPayTypeSelectInfo() {
        // The support model is replaced rather than cleared. Anyone still holding the old support
        // model keeps its data. Holders of the select model see the reset below instead.
        payTypeSupportModel = new PayTypeSupportModel();
        // The reset leaves the selection at -1, with an empty Bank and both wallet and pollen
        // flags off.
        payTypeSelectModel.selectPayType = -1;
        payTypeSelectModel.bank = new BankListCacheBean.Bank();
        payTypeSelectModel.isUseWallet = false;
        payTypeSelectModel.isUsePollen = false;
    }
}
