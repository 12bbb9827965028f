/*
 * Builds request parameter objects for register, login, third-party login, password reset, secure
 * check and token revoke, and hands them to the SessionManager from SessionCreator. Register and
 * login wrap the caller's callback so that local broadcasts from SessionActionConstants go out
 * before the outcome is passed on. useSession holds one pending SessionCallback with its
 * SessionFlag type. When the stored token shows no login, or only a temporary one while a
 * different type is asked for, useSession opens the matching screen through ISessionFlow, and
 * sessionCallback later delivers the token once that type completes. Login state comes from the
 * token UserEntityKeeper stores, where type 0 means logged out.
 */
package com.synerel.sdk.session.control;

import android.app.Activity;
import android.content.Context;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.base.utils.StringUtils;
import com.synerel.sdk.custom.SessionCreator;
import com.synerel.sdk.custom.SessionSupport;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.session.common.utils.UserEntityKeeper;
import com.synerel.sdk.session.control.callback.SessionCallback;
import com.synerel.sdk.session.control.flow.ISessionFlow;
import com.synerel.sdk.session.manager.SessionManager;
import com.synerel.sdk.session.model.entity.UserEntity;
import com.synerel.sdk.session.model.entity.UserInfo;
import com.synerel.sdk.session.model.request.GetPWResetVerifyCodeParam;
import com.synerel.sdk.session.model.request.GetRevokeTokenParam;
import com.synerel.sdk.session.model.request.LoginParam;
import com.synerel.sdk.session.model.request.OtherLoginParam;
import com.synerel.sdk.session.model.request.RegistParam;
import com.synerel.sdk.session.model.request.ResetPWParam;
import com.synerel.sdk.session.model.request.SecureCheckParam;

/**
 * 控制session的类
 * <p/>
 */
public class SessionController {

    protected SessionManager mSessionManager = SessionCreator.getSessionManager();

    /**
     * The single pending caller of useSession; it is non-null while a flow started there awaits
     * sessionCallback.
     */
    protected SessionCallback mSessionCallback;

    protected ISessionFlow mSessionFlow = SessionCreator.getSessionFlow();

    /**
     * SessionFlag type the pending callback waits for; sessionCallback ignores completions of any
     * other type and resets this to 0.
     */
    protected int mType;

    /**
     * 注册
     *
     * @param username
     * @param userpsd
     * @param gender
     * @param sessionId
     * @param captchaCode
     * @param callBack
     */
    public void register(String username, String userpsd, int gender, String sessionId, String captchaCode, final VipAPICallback callBack) {
        RegistParam param = new RegistParam();
        param.userName = username;
        param.password = userpsd;
        param.gender = gender;
        param.sessionId = sessionId;
        param.captchaCode = captchaCode;
        param.source = SessionSupport.getSource();
        // Success broadcasts SESSION_REGISTER_SUCCESS before the caller's callback runs; failure
        // sends no broadcast.
        mSessionManager.register(param, new VipAPICallback() {

            @Override
            public void onFailed(VipAPIStatus status) {
                callBack.onFailed(status);
            }

            @Override
            public void onSuccess(Object object) {
                LocalBroadcasts.sendLocalBroadcast(SessionActionConstants.SESSION_REGISTER_SUCCESS);
                callBack.onSuccess(object);
            }
        });
    }

    /**
     * 登录
     *
     * @param username
     * @param userpsd
     * @param sessionId
     * @param captchaCode
     * @param callBack
     */
    public void login(String username, String userpsd, String sessionId, String captchaCode, final VipAPICallback callBack) {
        LoginParam param = new LoginParam();
        param.userName = username;
        param.password = userpsd;
        param.sessionId = sessionId;
        param.captchaCode = captchaCode;
        param.source = SessionSupport.getSource();
        // Both outcomes send their broadcast before the caller's callback is invoked.
        mSessionManager.login(param, new VipAPICallback() {
            @Override
            public void onFailed(VipAPIStatus status) {
                LocalBroadcasts.sendLocalBroadcast(SessionActionConstants.SESSION_LOGIN_FAILURE);
                callBack.onFailed(status);
            }

            @Override
            public void onSuccess(Object data) {
                LocalBroadcasts.sendLocalBroadcast(SessionActionConstants.SESSION_LOGIN_SUCCESS);
                callBack.onSuccess(data);
            }
        });
    }

    /**
     * 第三方(微信,微博)登陆接口
     *
     * @param loginType
     * @param thridUserId
     * @param thridAccessToken
     * @param callBack
     */
    public void otherLogin(String loginType, String thridUserId, String thridAccessToken, final VipAPICallback callBack) {
        OtherLoginParam param = new OtherLoginParam();
        param.loginType = loginType;
        param.thirdUserId = thridUserId;
        param.thirdAccessToken = thridAccessToken;
        param.source = SessionSupport.getSource();
        // Unlike login, success sends no broadcast here; only failure sends SESSION_LOGIN_FAILURE.
        mSessionManager.otherLogin(param, new VipAPICallback() {
            @Override
            public void onFailed(VipAPIStatus status) {
                LocalBroadcasts.sendLocalBroadcast(SessionActionConstants.SESSION_LOGIN_FAILURE);
                callBack.onFailed(status);
            }

            @Override
            public void onSuccess(Object data) {
                callBack.onSuccess(data);
            }
        });
    }

    /**
     * 获取手机修改密码
     *
     * @param username
     * @param callBack
     */
    public void getPWResetVerifyCode(String username, VipAPICallback callBack) {
        GetPWResetVerifyCodeParam param = new GetPWResetVerifyCodeParam();
        param.userName = username;
        mSessionManager.getPWResetVerifyCode(param, callBack);
    }

    /**
     * 修改密码
     *
     * @param verify
     * @param resetPWToken
     * @param password
     * @param callBack
     */
    public void resetPassWord(String verify, String resetPWToken, String password, VipAPICallback callBack) {
        ResetPWParam param = new ResetPWParam();
        param.verify = verify;
        param.resetPasswordToken = resetPWToken;
        param.newPassword = password;
        mSessionManager.resetPassWord(param, callBack);
    }

    /**
     * 安全校验
     *
     * @param str
     * @param callBack
     */
    public void secureCheck(String str, VipAPICallback callBack) {
        SecureCheckParam param = new SecureCheckParam();
        param.checkType = str;
        mSessionManager.secureCheck(param, callBack);
    }

    /**
     * 安全校验
     *
     * @param str
     * @param callBack
     */
    public void secureCheck(String str, String mobile, VipAPICallback callBack) {
        SecureCheckParam param = new SecureCheckParam();
        // An empty mobile leaves param.mobile unset, so the request matches what the two-argument
        // overload builds.
        if (!StringUtils.isEmpty(mobile)) {
            param.mobile = mobile;
        }
        param.checkType = str;
        mSessionManager.secureCheck(param, callBack);
    }

    /**
     * 跳转到临时登录界面
     */
    public void startTempLogin() {
        mSessionFlow.enterTempLogin();
    }

    /**
     * 跳转到普通登录界面
     *
     * @param fragment
     */
    public void startNormalLogin(Context fragment) {
        mSessionFlow.enterNormalLogin(fragment);
    }

    /**
     * 跳转到微信登录界面
     *
     * @param fragment
     */
    public void startWeiXinLogin(Context fragment) {
        mSessionFlow.enterWeiXinLogin(fragment);
    }

    /**
     * 跳转到QQ登录界面
     *
     * @param fragment
     */
    public void startQQLogin(Activity fragment) {
        mSessionFlow.enterQQLogin(fragment);
    }


    /**
     * 跳转到Alipay登录界面
     *
     * @param fragment
     */
    public void startAlipayLogin(Activity fragment) {
        mSessionFlow.enterAlipayLogin(fragment);
    }

    /**
     * 跳转到微博登录界面
     *
     * @param fragment
     */
    public void startWeiBoLogin(Context fragment) {
        mSessionFlow.enterWeiBoLogin(fragment);
    }


    /**
     * 跳转到注册界面
     *
     * @param fragment
     */
    public void startRegister(Context fragment) {
        mSessionFlow.enterRegister(fragment);
    }

    /**
     * 跳转到忘记密码界面
     *
     * @param fragment
     */
    public void startFindPassword(Context fragment) {
        mSessionFlow.enterFindPassword(fragment);
    }

    /**
     * 获取session方法
     *
     * @param fragment4TempLogin
     * @param type
     * @param sessionCallback
     */
    public synchronized void useSession(Context fragment4TempLogin, int type, SessionCallback sessionCallback) {
        // Only one request is held at a time, and a new callback is stored only while none is
        // pending. Otherwise the new callback is answered at once with the currently stored token,
        // even a logged-out one, and no screen opens.
        if (mSessionCallback == null && sessionCallback != null) {
            mSessionCallback = sessionCallback;
            mType = type;
            UserEntity userEntity = UserEntityKeeper.readAccessToken();
            int accessType = userEntity.getType();
            // Example: a stored type TEMP (100) with a requested VIP (2000) opens the normal login
            // screen. A stored VIP skips the screens for any requested type, and
            // sessionCallback(type) then delivers the token because mType was just set to that
            // type.
            if (accessType == 0 || (accessType == SessionFlag.TEMP && type != SessionFlag.TEMP)) {
                switch (type) {
                    case SessionFlag.TEMP:
                        startTempLogin();
                        break;
                    case SessionFlag.REGISTER:
                        startRegister(fragment4TempLogin);
                        break;
                    case SessionFlag.VIP:
                        startNormalLogin(fragment4TempLogin);
                        break;
                    case SessionFlag.WEIXIN:
                        startWeiXinLogin(fragment4TempLogin);
                        break;
                    case SessionFlag.WEIBO:
                        startWeiBoLogin(fragment4TempLogin);
                        break;
                    case SessionFlag.QQ:
                        // The QQ and Alipay screens need an Activity, so the context passed for
                        // these types must be one or the cast throws ClassCastException.
                        startQQLogin((Activity) fragment4TempLogin);
                        break;
                    case SessionFlag.ALIPAY:
                        startAlipayLogin((Activity) fragment4TempLogin);
                        break;
                    // An unknown type opens nothing and leaves the callback pending until
                    // sessionCallback is called with that type.
                    default:
                        break;
                }
            } else {
                sessionCallback(type);
            }
        } else if (sessionCallback != null) {
            sessionCallback.callback(UserEntityKeeper.readAccessToken());
        }
    }

    /**
     * 登出方法
     */
    public void logout() {
        // Does nothing when already logged out. revokeToken runs before UserEntityKeeper.clear()
        // and builds its parameters from Session.getUserEntity() at call time. Clearing
        // mSessionCallback drops any pending useSession request without calling it.
        if (isLogin()) {
            revokeToken(BaseApplication.getAppContext(), new VipAPICallback());
            UserEntityKeeper.clear();
            mSessionCallback = null;
            LocalBroadcasts.sendLocalBroadcast(SessionActionConstants.SESSION_LOGOUT);
        }
    }

    /**
     * @param context
     * @param callback
     */
    public void revokeToken(Context context, VipAPICallback callback) {
        GetRevokeTokenParam param = new GetRevokeTokenParam();
        // The user token fills both userToken and token.
        param.userToken = Session.getUserEntity().getUserToken();
        param.userSecret = Session.getUserEntity().getUserSecret();
        param.token = Session.getUserEntity().getUserToken();
        mSessionManager.revokeToken(param, callback);
    }

    /**
     * 处理回调方法
     *
     * @param type
     */
    public void sessionCallback(int type) {
        // Delivers the token only if a callback is pending for exactly this type; afterwards the
        // pending state is cleared so useSession can accept a new one.
        if (mSessionCallback != null && mType == type) {
            mSessionCallback.callback(UserEntityKeeper.readAccessToken());
            mSessionCallback = null;
            mType = 0;
        }
    }

    /**
     * 判断是否是登录状态
     */
    public boolean isLogin() {
        return UserEntityKeeper.readAccessToken().getType() != 0;
    }

    /**
     * 是否是临时登录
     */
    public boolean isTemp() {
        return UserEntityKeeper.readAccessToken().getType() == SessionFlag.TEMP;
    }

    /**
     * Profile held only through the setter; this class neither loads it nor clears it, including
     * on logout.
     */
    private UserInfo mUserInfo;

    public UserInfo getUserInfo() {
        return mUserInfo;
    }

    public void setUserInfo(UserInfo info) {
        mUserInfo = info;
    }

    public void getUserInfoWithNickName(VipAPICallback callback) {
    }
}
