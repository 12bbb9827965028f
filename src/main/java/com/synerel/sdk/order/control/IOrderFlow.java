/*
 * Declares the navigation entry points of the order flow: each method takes a Context to open one
 * order or payment screen. The two payment-result methods also receive the order data as a JSON
 * string, and implementations decide which screen is shown.
 */
package com.synerel.sdk.order.control;

import android.content.Context;

public interface IOrderFlow {

    //进入统一支付页面
    public void enterOrderPay(Context context);

    //进入全部订单列表页面
    public void enterOrderAllList(Context context);

    //进入待支付订单列表页面
    public void enterOrderUnPaidList(Context context);

    //进入待收货订单列表页面
    public void enterOrderUnReceiveList(Context context);

    //进入待支付订单详情页面
    public void enterOrderUnPaidDetail(Context context);

    //进入待收货订单详情页面
    public void enterOrderUnReceiveDetail(Context context);

    //进入普通订单详情页面
    public void enterOrderCommonDetail(Context context);

    //支付取消的结果页面
    public void enterPayCancelResult(Context context, String orderInfoJson);

    //支付失败的结果页面
    public void enterPayFailedResult(Context context, String orderInfoJson);
}
