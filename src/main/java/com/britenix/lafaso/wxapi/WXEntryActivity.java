/*
 * Receives WeChat SDK callbacks and routes each response by type. Share results (type 2) go to the
 * share controller and a system-wide broadcast. Payment results (type 5) become a local broadcast
 * with a numeric result code. Login results (type 1) either start a server login with the auth
 * code or show a toast. Every other path finishes the activity once the response is handled; a
 * successful SendAuth login instead stays open until the server call reports back through
 * onResult.
 */
package com.britenix.lafaso.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.base.utils.BaseConfig;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.base.utils.VSLog;
import com.synerel.sdk.custom.SessionSupport;
import com.synerel.sdk.session.control.SessionActionConstants;
import com.synerel.sdk.session.otherplatform.control.OtherSessionController;
import com.synerel.sdk.session.otherplatform.weixin.WXAccessTokenKeeper;
import com.jalsalia.purchase.shareagent.custom.ShareAgentCreator;
import com.jalsalia.purchase.shareagent.utils.Constants;
import com.britenix.lafaso.R;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI mIWXAPI;
    /**
     * Static, so it is shared by all instances and read through getResultState; onResp resets it
     * to false.
     */
    private static boolean mResultState = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // handleIntent passes the WeChat callback in the launch intent to onReq or onResp on this
        // activity.
        mIWXAPI = WXAPIFactory.createWXAPI(this, BaseConfig.WX_APP_ID, true);
        mIWXAPI.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see the newest callback when the
        // activity is reused.
        setIntent(intent);
        mIWXAPI.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    public static boolean getResultState() {
        return mResultState;
    }

    @Override
    public void onResp(BaseResp resp) {

        mResultState = false;

        VSLog.debug("onResp, type = " + resp.getType() + "|errCode" + resp.errCode + "|errStr:" + resp.errStr + "|transaction:" + resp.transaction);
        // For shares, errCode 0 is success, -2 cancel and -5 unsupported; -5 and every other code
        // both report ERR_FAIL and differ only in the log text.
        if (resp.getType() == 2) {//微信分享的回调
            if (resp.errCode == 0) {
                ShareAgentCreator.getShareController().shareFinished(getApplicationContext(), Constants.ERR_OK, resp.errStr);
                VSLog.debug("微信分享成功");
            } else if (resp.errCode == -2) {
                ShareAgentCreator.getShareController().shareFinished(getApplicationContext(), Constants.ERR_CANCLE, resp.errStr);
                VSLog.debug("取消微信分享");
            } else if (resp.errCode == -5) {
                ShareAgentCreator.getShareController().shareFinished(getApplicationContext(), Constants.ERR_FAIL, resp.errStr);
                VSLog.debug("微信分享 not support");
            } else {
                ShareAgentCreator.getShareController().shareFinished(getApplicationContext(), Constants.ERR_FAIL, resp.errStr);
                VSLog.debug("微信分享失败");
            }
            // Sent with sendBroadcast, so it leaves the process, unlike the local payment
            // broadcast.
            Intent it = new Intent("com.synerel.shop.action_SHARE_FINISH");
            sendBroadcast(it);
        } else if (resp.getType() == 5) {//微信支付
            Intent it = new Intent("vip.weixin.pay");
            // Maps errCode 0 to 100, -2 to 300 and anything else to 200; e.g. errCode -1 yields
            // 200.
            switch (resp.errCode) {
                case 0:
                    it.putExtra("pay_result_code", 100);
                    it.putExtra("pay_result_msg", resp.errStr);
                    break;
                case -2:
                    it.putExtra("pay_result_code", 300);
                    it.putExtra("pay_result_msg", resp.errStr);
                    break;
                default:
                    it.putExtra("pay_result_code", 200);
                    it.putExtra("pay_result_msg", resp.errStr);
                    break;
            }
            LocalBroadcastManager.getInstance(this).sendBroadcast(it);
            finish();
        } else if (resp.getType() == 1) { // 微信登录和回调

            int result = R.string.errcode_unknown;

            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    // Only a SendAuth response starts the server login; any other ERR_OK response
                    // just shows the success toast.
                    if (resp instanceof SendAuth.Resp) {
                        SendAuth.Resp authResp = (SendAuth.Resp) resp;
                        // The progress indicator shown here is hidden in onResult, which both
                        // callbacks call.
                        SessionSupport.showProgress(this);
                        OtherSessionController.getInstance().wxLogin(authResp.code, new VipAPICallback() {
                            @Override
                            public void onSuccess(Object responseObj) {
                                // Listeners receive both a WeChat-specific and a generic
                                // third-party login success broadcast.
                                LocalBroadcasts.sendLocalBroadcast(SessionActionConstants.SESSION_WEIXIN_LOGIN_SUCCESS);
                                LocalBroadcasts.sendLocalBroadcast(SessionActionConstants.SESSION_OTHER_LOGIN_SUCCESS);
                                WXEntryActivity.this.onResult();
                            }

                            @Override
                            public void onFailed(VipAPIStatus error) {
                                WXEntryActivity.this.onResult();
                                ToastUtils.showToast(error.getMessage());
                            }
                        });
                        // Returns early, skipping the toast and finish, so the activity stays open
                        // until the login callback calls onResult.
                        return;
                    } else {
                        result = R.string.errcode_success;
                    }
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    result = R.string.errcode_cancel;
                    // A cancelled login clears the stored WeChat access token.
                    WXAccessTokenKeeper.clear();
                    break;
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    result = R.string.errcode_deny;
                    break;
                default:
                    result = R.string.errcode_unknown;
                    break;
            }

            // Shown for every login outcome except the SendAuth path that returned early.
            ToastUtils.showLongToast(result);
            if (resp.errCode != BaseResp.ErrCode.ERR_OK) {
                finish();
            }
        }
        finish();
    }

    /**
     * Hides the login progress indicator and closes the activity; it runs after both login success
     * and login failure.
     */
    protected void onResult() {
        SessionSupport.hideProgress(this);
        finish();
    }

}
