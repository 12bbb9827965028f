/*
 * Holds the wallet and rebind endpoints, each built on APIConfig.URL_PREFIX, and sends each
 * request through AQueryCallbackUtil with the result class its response is read as.
 */
package com.synerel.sdk.wallet.manager;

import com.synerel.sdk.api.APIConfig;
import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipBaseSecretParam;
import com.synerel.sdk.wallet.model.request.ReBindPhoneParam;
import com.synerel.sdk.wallet.model.request.WalletDetailParam;
import com.synerel.sdk.wallet.model.result.ReBindPhoneTokenResult;
import com.synerel.sdk.wallet.model.result.WalletBaseInfoResult;
import com.synerel.sdk.wallet.model.result.WalletDetailResult;

/**
 * 钱包的请求
 */
public class WalletManager {

    public static final String GET_WALLET_BASE_INFO = APIConfig.URL_PREFIX + "wallet/get_base_info/v1";
    public static final String GET_WALLET_DETAIL = APIConfig.URL_PREFIX + "wallet/get_detail_list/v1";
    /**
     * The captcha request is a POST, as is the rebind itself; base info and detail are GETs.
     */
    public static final String GET_REBIND_MOBILE_CAPTCHA = APIConfig.URL_PREFIX + "user/rebind_mobile/get_captcha/v1";
    public static final String POST_REBIND_MOBILE = APIConfig.URL_PREFIX + "user/rebind_mobile/v1";

    public void requestWalletBaseInfo(VipBaseSecretParam param, VipAPICallback callback) {
        AQueryCallbackUtil.get(GET_WALLET_BASE_INFO, param, WalletBaseInfoResult.class, callback);
    }

    public void requestWalletDetail(WalletDetailParam param, VipAPICallback callback) {
        // Returns the one page chosen by the page, pageSize and type fields that WalletController
        // sets.
        AQueryCallbackUtil.get(GET_WALLET_DETAIL, param, WalletDetailResult.class, callback);
    }

    public void requestReBindPhoneVerCode(ReBindPhoneParam param, VipAPICallback callback) {
        // Read as ReBindPhoneTokenResult; WalletController hands the outcome to its caller
        // unchanged.
        AQueryCallbackUtil.post(GET_REBIND_MOBILE_CAPTCHA, param, ReBindPhoneTokenResult.class, callback);
    }

    public void requestReBindPhone(ReBindPhoneParam param, VipAPICallback callback) {
        // Read as the plain BaseResult, with no typed data.
        AQueryCallbackUtil.post(POST_REBIND_MOBILE, param, BaseResult.class, callback);
    }
}
