package com.synerel.sdk.pay.control.flow;

import android.content.Context;

/**
 * 支付宝支付的处理，调用者可实现并用 Pay.setAliPayFlow 设置
 */
public interface IAliPayFlow {

    /** 没有安装支付宝客户端时的处理 */
    void processNoAliClientInstalled(Context context);
}
