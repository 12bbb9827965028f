/*
 * Builds wallet requests and hands them to the shared PelneriaWalletManager that
 * PelneriaWalletCreator returns. Each public method copies its arguments into a parameter object.
 * Most methods also add the session user's token and secret, while getVerifyCode adds a device id.
 * Only the first setWalletPayPassword overload wraps its callback: success and failure go through
 * protected hooks that subclasses can override, and success also sends a local broadcast.
 */
package com.britenix.lafaso.wallet.control;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.base.utils.DeviceUuidFactory;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.session.common.utils.Md5Util;
import com.synerel.sdk.wallet.control.WalletController;
import com.synerel.sdk.wallet.model.request.SetPasswordParam;
import com.britenix.lafaso.model.request.BindPhoneParam;
import com.britenix.lafaso.model.request.SetWalletPasswordParam;
import com.britenix.lafaso.model.request.VeriyCodeParam;
import com.britenix.lafaso.session.utils.DesEncrypt;

public class PelneriaWalletController extends WalletController {

    /**
     * The password is sent as given and goes to the manager overload that takes SetPasswordParam,
     * which posts to the password-check endpoint.
     */
    public void setWalletPayPassword(String password, final VipAPICallback callback) {
    	SetPasswordParam param = new SetPasswordParam();
        param.userToken = Session.getUserEntity().getUserToken();
        param.userSecret = Session.getUserEntity().getUserSecret();
        param.password = password;
        PelneriaWalletCreator.getWalletManager().setWalletPayPassword(param, new VipAPICallback() {
            @Override
            public void onSuccess(Object result) {
            	onSetWalletPayPasswordSuccess(callback, result);
            }

            @Override
			public void onFailed(VipAPIStatus failedInfo) {
            	onSetWalletPayPasswordFailed(callback, failedInfo);
            }

            @Override
			public void onResponse(VipAPIStatus response, Object result) {
                // onResponse is forwarded directly, so it bypasses the success and failure hooks.
                callback.onResponse(response, result);
            }
        });
    }
    
    /**
     * The caller's callback runs before the broadcast, so receivers of SET_WALLET_PAY_PASSWORD are
     * notified only after the caller has handled the result.
     */
    protected void onSetWalletPayPasswordSuccess(VipAPICallback callback, Object result) {
    	callback.onSuccess(result);
        LocalBroadcasts.sendLocalBroadcast(PelneriaWalletActionConstants.SET_WALLET_PAY_PASSWORD);
    }

    protected void onSetWalletPayPasswordFailed(VipAPICallback callback, VipAPIStatus failedInfo) {
    	callback.onFailed(failedInfo);
    }
    
    public void getVerifyCode(String verificationType, String mobile, final VipAPICallback callback) {
    	VeriyCodeParam param = new VeriyCodeParam();
    	param.verificationType = verificationType;
    	param.mobile = mobile;
    	// The mid comes from the application context rather than the session, so this request does
    	// not need a signed-in user's token.
    	param.mid = DeviceUuidFactory.getMid(BaseApplication.getAppContext());
    	PelneriaWalletCreator.getWalletManager().getVerifyCode(param, callback);
    }
    
    public void bindPhone(String mobile, final String thirdAppkey, String verifyCode, String ssid, final VipAPICallback callback) {
    	BindPhoneParam param = new BindPhoneParam();
        param.userToken = Session.getUserEntity().getUserToken();
        param.userSecret = Session.getUserEntity().getUserSecret();
        param.mobile = mobile;
        // bindPhone always sends this fixed verificationType, while getVerifyCode takes its type
        // from the caller.
        param.verificationType = "VERIFY_PELNERIA_APP_RESET";
        param.ssid = ssid;
        param.verifyCode = verifyCode;
        param.thirdAppkey = thirdAppkey;
        PelneriaWalletCreator.getWalletManager().requestBindPhone(param, callback);
    }

    /**
     * This overload changes the pay password after phone verification. It sends one copy of the
     * password made by Md5Util.makeMd5Sum and another made by DesEncrypt.encrypt. Its callback
     * goes straight to the manager, so unlike the other overload it sends no broadcast and runs no
     * hooks.
     */
    public void setWalletPayPassword(String password, String mobile, String verificationType, String verifyCode, String ssid, VipAPICallback callback) {
    	SetWalletPasswordParam param = new SetWalletPasswordParam();
    	param.userToken = Session.getUserEntity().getUserToken();
    	param.userSecret = Session.getUserEntity().getUserSecret();
    	// getBytes() uses the platform's default charset, so the bytes that are digested depend on
    	// it.
    	param.password = Md5Util.makeMd5Sum(new String(password).getBytes());
        param.ssid = ssid;
        param.verifyCode = verifyCode;
        param.verificationType = verificationType;
        param.mobile = mobile;
         // If encryption throws, the stack trace is printed, desPassword keeps its prior value and
         // the request is still sent.
         try {
			param.desPassword = DesEncrypt.encrypt(password, "CHANGEME"); //加密后的密码
		} catch (Exception e) {
			e.printStackTrace();
		}
         PelneriaWalletCreator.getWalletManager().setWalletPayPassword(param, callback);
	    
    }


}
