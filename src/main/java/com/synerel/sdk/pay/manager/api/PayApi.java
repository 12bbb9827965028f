package com.synerel.sdk.pay.manager.api;

import com.synerel.sdk.api.HttpsUtils;
import com.synerel.sdk.pay.common.PayConstants;

/**
 * 支付接口地址
 */
public class PayApi {

    public static String getPayTypeUrl() {
        return PayConstants.API_ROOT + "/pay/get_payment_type/v2";
    }

    public static String getBankListUrl() {
        return PayConstants.API_ROOT + "/pay/get_bank_list/v1";
    }

    public static String getPayUrl() {
        // the pay page loads this address itself, so it follows lafaso.server here as the requests do
        return HttpsUtils.getRedirectUrl(PayConstants.API_ROOT + "/pay/pay/v1");
    }
}
