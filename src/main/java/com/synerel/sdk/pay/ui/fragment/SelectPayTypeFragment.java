package com.synerel.sdk.pay.ui.fragment;

/**
 * 选择支付方式页面（SelectPayTypeActivity）里的支付方式列表：与结算页的 PayTypeSelectFragment
 * 相同，订单由页面从 PayController.getSelectPayTypeOrderModelForPay 取来放进参数 "order_info"。
 */
public class SelectPayTypeFragment extends PayTypeSelectFragment {
}
