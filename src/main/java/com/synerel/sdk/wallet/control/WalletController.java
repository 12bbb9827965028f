/*
 * Sends the wallet requests through the WalletManager from WalletCreator, each with the session's
 * token and secret. It keeps the last base info and detail page, and broadcasts after a successful
 * base-info load or phone rebind. The enter methods only pass the context on to the flow
 * WalletCreator returns. The caller's callback runs before any broadcast, and base info is stored
 * before either, so both can read it through getWalletBaseInfo.
 */
package com.synerel.sdk.wallet.control;

import android.content.Context;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.api.VipBaseSecretParam;
import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.custom.WalletCreator;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.wallet.model.entity.WalletBaseInfo;
import com.synerel.sdk.wallet.model.entity.WalletListItem;
import com.synerel.sdk.wallet.model.request.ReBindPhoneParam;
import com.synerel.sdk.wallet.model.request.WalletDetailParam;

import java.util.List;

/**
 * 钱包：基本信息、明细、改绑手机号，以及钱包各页面的进入
 */
public class WalletController {

    /**
     * Null until a base-info request succeeds, and again after resetWalletData; a failed request
     * keeps the old value.
     */
    protected WalletBaseInfo mWalletBaseInfo;

    /** 最近一次请求到的那一页明细 */
    protected List<WalletListItem> mWalletDetailItemList;

    public WalletBaseInfo getWalletBaseInfo() {
        return mWalletBaseInfo;
    }

    public List<WalletListItem> getWalletDetailItemList() {
        return mWalletDetailItemList;
    }

    /**
     * Clears both caches without sending a broadcast.
     */
    public void resetWalletData() {
        mWalletBaseInfo = null;
        mWalletDetailItemList = null;
    }

    /**
     * 请求成功后保存基本信息并发出 WALLET_BASE_REFRESH
     */
    public void requestWalletBaseInfo(Context context, final VipAPICallback callback) {
        // Session.getUserEntity() must return a user here; each request reads it at call time.
        VipBaseSecretParam param = new VipBaseSecretParam();
        param.userToken = Session.getUserEntity().getUserToken();
        param.userSecret = Session.getUserEntity().getUserSecret();
        WalletCreator.getWalletManager().requestWalletBaseInfo(param, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                mWalletBaseInfo = (WalletBaseInfo) data;
                callback.onSuccess(data);
                LocalBroadcasts.sendLocalBroadcast(WalletActionConstants.WALLET_BASE_REFRESH);
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                // A failure leaves mWalletBaseInfo as it was and sends no broadcast.
                callback.onFailed(status);
            }
        });
    }

    /**
     * The unchecked cast below takes the detail result's data as a list of WalletListItem; page,
     * pageSize and type go to the server unchanged.
     */
    @SuppressWarnings("unchecked")
    public void requestWalletDetail(Context context, int page, int pageSize, String type, final VipAPICallback callback) {
        WalletDetailParam param = new WalletDetailParam();
        param.userToken = Session.getUserEntity().getUserToken();
        param.userSecret = Session.getUserEntity().getUserSecret();
        param.page = page;
        param.pageSize = pageSize;
        param.type = type;
        WalletCreator.getWalletManager().requestWalletDetail(param, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                // Replaces the stored list even with a shorter or empty page, so a caller that
                // pages keeps earlier pages itself.
                mWalletDetailItemList = (List<WalletListItem>) data;
                callback.onSuccess(data);
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                // A failure keeps the previously stored page.
                callback.onFailed(status);
            }
        });
    }

    /**
     * 给新手机号发送验证码，成功时返回 ReBindPhoneTokenInfo
     */
    public void requestReBindPhoneVerCode(Context context, String mobile, VipAPICallback callback) {
        ReBindPhoneParam param = new ReBindPhoneParam();
        param.userToken = Session.getUserEntity().getUserToken();
        param.userSecret = Session.getUserEntity().getUserSecret();
        param.mobile = mobile;
        // Passes the callback straight through, caching and broadcasting nothing;
        // requestReBindPhone then takes the rebindMobileToken together with the code the user
        // received.
        WalletCreator.getWalletManager().requestReBindPhoneVerCode(param, callback);
    }

    public void requestReBindPhone(Context context, String rebindMobileToken, String verifyCode, final VipAPICallback callback) {
        ReBindPhoneParam param = new ReBindPhoneParam();
        param.userToken = Session.getUserEntity().getUserToken();
        param.userSecret = Session.getUserEntity().getUserSecret();
        param.rebindMobileToken = rebindMobileToken;
        param.verifyCode = verifyCode;
        WalletCreator.getWalletManager().requestReBindPhone(param, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                callback.onSuccess(data);
                LocalBroadcasts.sendLocalBroadcast(WalletActionConstants.WALLET_PHONE_BIND_REFRESH);
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                callback.onFailed(status);
            }
        });
    }

    /**
     * Only four of the flow's pages are opened through this controller; the rest are reached
     * through the flow directly.
     */
    public void enterBindPhone(Context context) {
        WalletCreator.getWalletFlow().enterBindPhone(context);
    }

    public void enterSetPassword(Context context) {
        WalletCreator.getWalletFlow().enterSetPassword(context);
    }

    public void enterBindWithdrawCard(Context context) {
        WalletCreator.getWalletFlow().enterBindWithdrawCard(context);
    }

    public void enterWithdraw(Context context) {
        WalletCreator.getWalletFlow().enterWithdraw(context);
    }
}
