/*
 * Logs the user into Tencent IM for live streaming, sets the IM nickname and avatar from the app's
 * session user info, and starts the audio-video context through QavsdkControl. A failed IM login
 * falls back to the app's normal login flow. When that flow yields a live login, imLogin retries
 * with the new identifier and signature. Each imLogin also registers a local receiver for the
 * session-logout broadcast, which calls imLogout to log out of IM, clear the cached self info and
 * stop the audio-video context. onDestroy unregisters that receiver and drops the Context, which
 * the logout callbacks check before clearing the cache.
 */
package com.synerel.live.presenters;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tencent.TIMCallBack;
import com.tencent.TIMFriendshipManager;
import com.tencent.TIMManager;
import com.tencent.TIMUser;
import com.synerel.live.avcontrollers.QavsdkControl;
import com.synerel.live.callback.SimpleTIMCallBack;
import com.synerel.live.model.entity.MySelfInfo;
import com.synerel.live.utils.LiveCommonUtil;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.custom.SDKSupport;
import com.synerel.sdk.custom.SessionCreator;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.session.control.SessionActionConstants;
import com.synerel.sdk.session.control.callback.SessionCallback;
import com.synerel.sdk.session.model.entity.UserEntity;
import com.synerel.sdk.session.model.entity.UserInfo;

/**
 * 登录逻辑，直播SDK的登录接口
 */
public class LoginLivePresenter extends Presenter {
    /**
     * Used for progress dialogs and cache clearing; it is set to null in onDestroy, so callbacks
     * that arrive later must check it.
     */
    private Context mContext;
    /**
     * Only one receiver is kept, and a new imLogin call replaces the previous registration.
     */
    private BroadcastReceiver mBroadcastReceiver;

    public LoginLivePresenter(Context context) {
        mContext = context;
    }

    /**
     * IM登录群直播
     *
     * @param identify 用户身份id
     * @param userSig  用户身份签名
     * @param callback 登录回调
     */
    public void imLogin(final String identify, final String userSig, final TIMCallBack callback) {
        SDKSupport.showProgress(mContext);
        TIMUser user = new TIMUser();
        // The SDK takes the account type and app id as strings, so the int constants are converted
        // here.
        user.setAccountType(String.valueOf(ACCOUNT_TYPE));
        user.setAppIdAt3rd(String.valueOf(SDK_APP_ID));
        user.setIdentifier(identify);

        TIMManager.getInstance().login(SDK_APP_ID, user,
                userSig,//用户帐号签名
                new TIMCallBack() {
                    @Override
                    public void onError(int code, String desc) {
                        SDKSupport.hideProgress(mContext);

                        // Both bounds are inclusive: a code such as 70001 falls in the signature
                        // error range and ends the app session before normal login starts again,
                        // while other codes keep the session.
                        if (code >= USER_SIG_ERROR_BASE && code <= USER_SIG_ERROR_END) {
                            Session.logout();
                        }
                        // This runs on every IM login failure. A successful live login stores the
                        // new id and signature in MySelfInfo and calls imLogin again with the same
                        // callback, so the caller's callback fires only when a retry succeeds or
                        // when normal login gives no live login.
                        Session.startNormalLogin(BaseApplication.getAppContext(), new SessionCallback() {
                            @Override
                            public void callback(UserEntity userEntity) {
                                if (Session.isLiveLogin()) {
                                    MySelfInfo.getInstance().setId(userEntity.identifier);
                                    MySelfInfo.getInstance().setSign(userEntity.userSig);
                                    imLogin(userEntity.identifier, userEntity.userSig, callback);
                                } else {
                                    if (null != callback) {
                                        // The caller receives code 404 and a fixed message when
                                        // normal login does not end in a live login.
                                        callback.onError(404, "登录失败");
                                    }
                                }
                            }
                        });
                    }

                    @Override
                    public void onSuccess() {
                        SDKSupport.hideProgress(mContext);

                        // 登录成功
                        if (SessionCreator.getSessionController().getUserInfo() != null) {
                            startSdk(SessionCreator.getSessionController().getUserInfo());
                        } else {
                            SessionCreator.getSessionController().getUserInfoWithNickName(new VipAPICallback() {
                                @Override
                                public void onSuccess(Object data) {
                                    super.onSuccess(data);
                                    UserInfo userInfo = (UserInfo) data;
                                    startSdk(userInfo);
                                }

                                @Override
                                public void onFailed(VipAPIStatus vipAPIError) {
                                    super.onFailed(vipAPIError);
                                    startSdk(null);
                                }
                            });
                        }
                    }

                    // getNameToShow's result falls back to the fixed default when empty. A
                    // non-null user is also stored in the session controller and its avatar is
                    // pushed to IM, while a null user only sets the nickname.
                    private void startSdk(UserInfo user) {
                        String username = LiveCommonUtil.getNameToShow(user);
                        if (TextUtils.isEmpty(username)) {
                            username = "小蜜蜂";
                        }

                        if (null != user) {
                            SessionCreator.getSessionController().setUserInfo(user);
                            MySelfInfo.getInstance().setAvatar(user.getAvatar()); //头像
                            MySelfInfo.getInstance().setNickName(username); //昵称
                            // 设置自己的头像跟昵称
                            TIMFriendshipManager.getInstance().setNickName(username, new SimpleTIMCallBack());
                            TIMFriendshipManager.getInstance().setFaceUrl(user.getAvatar(), new SimpleTIMCallBack());
                        } else {
                            MySelfInfo.getInstance().setNickName(username); //昵称
                            TIMFriendshipManager.getInstance().setNickName(username, new SimpleTIMCallBack()); //设置昵称
                        }
                        // The audio-video context is configured from MySelfInfo's id and
                        // signature, which the retry path sets before logging in again.
                        startAVSDK();
                        if (null != callback) {
                            callback.onSuccess();
                        }
                    }
                });
        // Unregistering first keeps repeated imLogin calls from stacking receivers that would each
        // call imLogout.
        if (null != mBroadcastReceiver) {
            LocalBroadcasts.unregisterLocalReceiver(mBroadcastReceiver);
        }
        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                imLogout();
            }
        };
        // Registered as soon as the login request is issued, without waiting for its result.
        LocalBroadcasts.registerLocalReceiver(mBroadcastReceiver, SessionActionConstants.SESSION_LOGOUT);
    }


    /**
     * 启动直播sdk
     */
    private void startAVSDK() {
        QavsdkControl.getInstance().setAvConfig(SDK_APP_ID, String.valueOf(ACCOUNT_TYPE),
                MySelfInfo.getInstance().getId(), MySelfInfo.getInstance().getUserSig());
        QavsdkControl.getInstance().startContext();
    }

    /**
     * IM登出直播
     */
    public void imLogout() {
        SDKSupport.showProgress(mContext);
        TIMManager.getInstance().logout(new TIMCallBack() {

            @Override
            public void onSuccess() {
                SDKSupport.hideProgress(mContext);
                if (null != mContext) {
                    MySelfInfo.getInstance().clearCache(mContext);
                }
                // Both branches clear the cache and stop the context, so local state is torn down
                // even when IM logout fails.
                stopAVSDK();
            }

            @Override
            public void onError(int i, String s) {
                SDKSupport.hideProgress(mContext);
                ToastUtils.showToast("退出失败");
                if (null != mContext) {
                    MySelfInfo.getInstance().clearCache(mContext);
                }
                stopAVSDK();
            }
        });
    }

    /**
     * 关闭直播SDK
     */
    public void stopAVSDK() {
        QavsdkControl.getInstance().stopContext();
    }

    @Override
    public void onDestroy() {
        if (null != mBroadcastReceiver) {
            LocalBroadcasts.unregisterLocalReceiver(mBroadcastReceiver);
        }
        mContext = null;
    }

    private static final int SDK_APP_ID = 0;
    private static final int ACCOUNT_TYPE = 0;
    /**
     * Inclusive range of IM login error codes that imLogin treats as signature errors.
     */
    private static final int USER_SIG_ERROR_BASE = 70000;
    private static final int USER_SIG_ERROR_END = 79999;
    private static final int USER_SIG_EXPIRED = 70001;
}
