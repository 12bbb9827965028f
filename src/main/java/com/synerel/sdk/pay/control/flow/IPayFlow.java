/*
 * Page navigation for the pay module; the methods that take an order id act on that order.
 */
package com.synerel.sdk.pay.control.flow;

import android.content.Context;

/**
 * 支付模块的页面跳转
 */
public interface IPayFlow {

    void enterSelectPayType(Context context);

    void enterWeiXinPay(Context context, String orderId);

    void enterAliPay(Context context, String orderId);

    void enterBankCardPay(Context context, String orderId);

    /**
     * SelectPayTypeActivity passes this class to its fragment as the page for changing bank cards.
     */
    Class getChangeBankActivityClass();
}
