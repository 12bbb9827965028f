/*
 * Default Alipay handling, which only shows a tip when no Alipay client is installed.
 */
package com.synerel.sdk.pay.control.flow;

import android.content.Context;

import com.synerel.sdk.custom.PaySupport;
import com.synerel.sdk.pay.R;

/**
 * 默认的支付宝支付处理：没有安装客户端时提示用户
 */
public class AliPayFlow implements IAliPayFlow {

    @Override
    public void processNoAliClientInstalled(Context context) {
        // The tip text is a pay module string resource, resolved through the given context.
        PaySupport.showTip(context, context.getString(R.string.pay_alipay_client_unexist_label));
    }
}
