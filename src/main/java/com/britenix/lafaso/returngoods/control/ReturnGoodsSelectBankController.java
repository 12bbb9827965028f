/*
 * Calls the bank card endpoints used when picking a refund card: list bound cards, list supported
 * banks, send an SMS code, and sign a card. Each method stamps the session user's token and secret
 * onto its request. It then hands the request, the endpoint and the result class to
 * AQueryCallbackUtil, and the response reaches the caller through the given callback. The two list
 * calls use GET with a fresh secret param, while the code and signing calls POST the caller's own
 * param.
 */
package com.britenix.lafaso.returngoods.control;

import com.synerel.sdk.api.APIConfig;
import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipBaseSecretParam;
import com.synerel.sdk.session.Session;
import com.britenix.lafaso.returngoods.model.request.SignmentParam;
import com.britenix.lafaso.returngoods.model.request.VerifyCodeParam;
import com.britenix.lafaso.returngoods.model.result.BindBankResult;
import com.britenix.lafaso.returngoods.model.result.SignmentResult;
import com.britenix.lafaso.returngoods.model.result.SupportBankResult;
import com.britenix.lafaso.returngoods.model.result.VerifyCodeResult;

public class ReturnGoodsSelectBankController {

    /**
     * Each endpoint is the SDK's HTTPS prefix followed by a path.
     */
    public static final String GET_BIND_BANK_LIST = APIConfig.HTTPS_URL_PREFIX + "delivery/bank/binded_list/v1";

    public static final String GET_SUPPORT_BANK_LIST = APIConfig.HTTPS_URL_PREFIX + "delivery/bank/list/v1";

    public static final String SMS = APIConfig.HTTPS_URL_PREFIX + "delivery/bank/sms/v1";

    public static final String SIGNMENT = APIConfig.HTTPS_URL_PREFIX + "delivery/bank/signment/v2";

    public void getBindBankList(VipAPICallback cb) {
        VipBaseSecretParam param = new VipBaseSecretParam();

        param.userToken = Session.getUserEntity().getUserToken();
        param.userSecret = Session.getUserEntity().getUserSecret();
        AQueryCallbackUtil.get(GET_BIND_BANK_LIST, param, BindBankResult.class, cb);
    }

    public void getSupportBankList(VipAPICallback cb) {
        VipBaseSecretParam param = new VipBaseSecretParam();

        param.userToken = Session.getUserEntity().getUserToken();
        param.userSecret = Session.getUserEntity().getUserSecret();
        AQueryCallbackUtil.get(GET_SUPPORT_BANK_LIST, param, SupportBankResult.class, cb);
    }


    /**
     * Writes the credentials into the caller's object, so any token or secret already set there is
     * replaced.
     */
    public void getVerifyCode(VerifyCodeParam data, VipAPICallback cb) {
        data.userToken = Session.getUserEntity().getUserToken();
        data.userSecret = Session.getUserEntity().getUserSecret();

        AQueryCallbackUtil.post(SMS, data, VerifyCodeResult.class, cb);
    }

    public void signmentBank(SignmentParam data, VipAPICallback cb) {
        data.userToken = Session.getUserEntity().getUserToken();
        data.userSecret = Session.getUserEntity().getUserSecret();

        AQueryCallbackUtil.post(SIGNMENT, data, SignmentResult.class, cb);
    }
}
