/*
 * Sends wallet and account requests. Each method posts its parameter object to a fixed endpoint
 * through AQueryCallbackUtil, names the result class for the response, and passes the callback
 * straight through.
 */
package com.britenix.lafaso.wallet.control;

import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.wallet.manager.WalletManager;
import com.synerel.sdk.wallet.model.request.SetPasswordParam;
import com.synerel.sdk.wallet.model.result.PostBindPhoneResult;
import com.britenix.lafaso.model.request.BindPhoneParam;
import com.britenix.lafaso.model.request.SetWalletPasswordParam;
import com.britenix.lafaso.model.request.VeriyCodeParam;
import com.britenix.lafaso.model.result.VerifyCodeResult;
import com.britenix.lafaso.model.result.WalletPayPswResult;

public class PelneriaWalletManager extends WalletManager {
    /**
     * 校验支付密码
     *
     * @param param 请求参数
     * @param callBack 回调
     */
    public void setWalletPayPassword(SetPasswordParam param, VipAPICallback callBack) {
        // This is the only method that uses commonPost; the others use post.
        AQueryCallbackUtil.commonPost("https://api.shop.example/neptune/wallet/verify_password/v1", param, WalletPayPswResult.class,
                callBack);
    }


    /**
     * The response is parsed into VerifyCodeResult.
     */
    public void getVerifyCode(VeriyCodeParam param, VipAPICallback callback) {
        AQueryCallbackUtil.post("http://api.shop.example/neptune/user/get_mobile_captcha/v1", param, VerifyCodeResult.class, callback);
    }

    public void requestBindPhone(BindPhoneParam param, VipAPICallback callback) {
        AQueryCallbackUtil.post("http://api.shop.example/neptune/user/bind_mobile/v1", param, PostBindPhoneResult.class, callback);
    }


    /**
     * The overload is chosen by parameter type: SetPasswordParam goes to the check endpoint above,
     * and SetWalletPasswordParam goes to this update endpoint with a plain BaseResult.
     */
    public void setWalletPayPassword(SetWalletPasswordParam param, VipAPICallback callback) {
        AQueryCallbackUtil.post("https://api.shop.example/neptune/wallet/update_pay_password/v1", param, BaseResult.class,
            callback);
    }

    
}
