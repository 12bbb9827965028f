/*
 * Forwards account requests to the session manager, cast to LFSessionManager for calls the base
 * type lacks, and wraps login, register and third-party results so that local broadcasts follow
 * the caller's callbacks. Code waiting for a login registers a SessionCallback under an integer
 * type code through useSession. If no suitable login exists the matching flow starts; otherwise
 * the callbacks run at once. sessionCallback and sessionCallbackThird later deliver to every
 * callback of that type, drop the list and reset mType. Profile reads and updates build their
 * parameters from the current session user's token and secret.
 */
package com.britenix.lafaso.session.control;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseArray;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.custom.SessionSupport;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.session.common.utils.Md5Util;
import com.synerel.sdk.session.common.utils.UserEntityKeeper;
import com.synerel.sdk.session.control.SessionActionConstants;
import com.synerel.sdk.session.control.SessionController;
import com.synerel.sdk.session.control.callback.SessionCallback;
import com.synerel.sdk.session.model.entity.UserEntity;
import com.synerel.sdk.session.model.request.LoginParam;
import com.synerel.sdk.session.model.request.OtherLoginParam;
import com.synerel.sdk.session.model.request.RegistParam;
import com.synerel.sdk.session.otherplatform.alipay.AuthResult;
import com.britenix.lafaso.session.manager.LFSessionManager;
import com.britenix.lafaso.session.model.entity.LoginUserEntity;
import com.britenix.lafaso.session.model.request.AccountCheckParam;
import com.britenix.lafaso.session.model.request.BindParam;
import com.britenix.lafaso.session.model.request.ChangePwdParam;
import com.britenix.lafaso.session.model.request.LFResetPWParam;
import com.britenix.lafaso.session.model.request.ThirdBindParam;
import com.britenix.lafaso.session.model.request.UpdateUserInfoParam;
import com.britenix.lafaso.session.model.request.UserInfoParam;
import com.britenix.lafaso.session.model.request.ValidateCodeCheckParam;
import com.britenix.lafaso.session.model.request.VerifyCodeParam;
import com.britenix.lafaso.session.utils.DesEncrypt;
import com.britenix.lafaso.session.utils.LFUserEntityKeeper;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * 会话管理--模块管理接口实现类。
 */
public class LFSessionController extends SessionController {

    /**
     * 获取验证码
     *
     * @param param
     * @param callback
     */
    public void requestVerfyCode(VerifyCodeParam param, VipAPICallback callback) {
        ((LFSessionManager) mSessionManager).requestVerfyCode(param, callback);
    }

    /**
     * 检查手机号是否被注册
     *
     * @param param
     * @param callback
     */
    public void isPhoneRegistered(AccountCheckParam param, VipAPICallback callback) {
        ((LFSessionManager) mSessionManager).checkAccount(param, callback);
    }

    /**
     * 校验验证码是否合法
     */
    public void checkVerfyCode(ValidateCodeCheckParam param, VipAPICallback callback) {
        ((LFSessionManager) mSessionManager).checkValidateCode(param, callback);
    }

    public void validateVerfyCode(ValidateCodeCheckParam param, VipAPICallback callback) {
        ((LFSessionManager) mSessionManager).validateVerfyCode(param, callback);
    }

    /**
     * 注册
     *
     * @param param    注册请求对象
     * @param callback 结果回调
     */
    public void register(RegistParam param, final VipAPICallback callback) {
        // The caller's onSuccess runs before the register-success broadcast, so receivers act only
        // after the caller has handled the result. A failure is forwarded with no broadcast.
        mSessionManager.register(param, new VipAPICallback() {

            @Override
            public void onSuccess(Object data) {
                // 回调
                callback.onSuccess(data);
                // 注册成功进行后续
                LocalBroadcasts.sendLocalBroadcast(SessionActionConstants.SESSION_REGISTER_SUCCESS);
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                // 回调
                callback.onFailed(status);
            }
        });
    }

    /**
     * 修改密码
     *
     * @param oldPwd
     * @param newPwd
     * @param callback
     */
    public void changePwd(String oldPwd, String newPwd, VipAPICallback callback) {
        // Reads the token and secret of the current session user. Both passwords are sent as MD5
        // digests of their bytes in the platform default charset.
        ChangePwdParam param = new ChangePwdParam();
        param.userToken = Session.getUserEntity().getUserToken();
        param.userSecret = Session.getUserEntity().getUserSecret();
        param.oldPassword = Md5Util.makeMd5Sum(oldPwd.getBytes());
        param.password = Md5Util.makeMd5Sum(newPwd.getBytes());
        // If DES encryption throws, the stack trace is printed and desPassword stays unset, but
        // the request is still sent.
        try {
            param.desPassword = DesEncrypt.encrypt(newPwd, "YOUR_DES_KEY");
        } catch (Exception e) {
            e.printStackTrace();
        }
        ((LFSessionManager) mSessionManager).changePwd(param, callback);
    }

    public void getUserInfo(VipAPICallback callback) {
        // getUserInfoWithNickName and getUserInfoWithSkinNickName send the same mobile format "2"
        // and add only the nickname and skin flags on top.
        UserInfoParam param = new UserInfoParam();
        param.userToken = Session.getUserEntity().userToken;
        param.setUserSecret(Session.getUserEntity().getUserSecret());
        param.setMobileFormat("2");
        ((LFSessionManager) mSessionManager).getUserInfo(param, callback);
    }

    public void getUserInfoByMobileFormat(UserInfoParam param, VipAPICallback callback) {
        ((LFSessionManager) mSessionManager).getUserInfo(param, callback);
    }

    public void getUserInfoWithSkinNickName(VipAPICallback callback) {
        UserInfoParam param = new UserInfoParam();
        param.userToken = Session.getUserEntity().userToken;
        param.setUserSecret(Session.getUserEntity().getUserSecret());
        param.setMobileFormat("2");
        param.setSkinInfo(true);
        param.setNickName(true);
        ((LFSessionManager) mSessionManager).getUserInfo(param, callback);
    }

    @Override
    public void getUserInfoWithNickName(VipAPICallback callback) {
        UserInfoParam param = new UserInfoParam();
        param.userToken = Session.getUserEntity().userToken;
        param.setUserSecret(Session.getUserEntity().getUserSecret());
        param.setMobileFormat("2");
        param.setNickName(true);
        ((LFSessionManager) mSessionManager).getUserInfo(param, callback);
    }

    /**
     * Unlike the other reads, this sets no mobile format and goes through the manager's separate
     * skin call.
     */
    public void getUserSkinInfo(VipAPICallback callback) {
        UserInfoParam param = new UserInfoParam();
        param.userToken = Session.getUserEntity().userToken;
        param.setUserSecret(Session.getUserEntity().getUserSecret());
        ((LFSessionManager) mSessionManager).getUserSkinInfo(param, callback);
    }

    @Override
    public void startFindPassword(Context context) {
        mSessionFlow.enterFindPassword(context);
    }

    /**
     * Launches the caller's intent as given and does not go through the session flow.
     */
    public void startFindPassword(Context context, Intent intent) {
        context.startActivity(intent);
    }


    public void resetPassWord(LFResetPWParam param, VipAPICallback callBack) {
        ((LFSessionManager) mSessionManager).resetPassWord(param, callBack);
    }

    /**
     * The caller sees the data first, and then it is cast to LoginUserEntity. A non-empty login
     * token means no login-success broadcast is sent here.
     */
    public void login(LoginParam param, final VipAPICallback callBack) {
        mSessionManager.login(param, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                callBack.onSuccess(data);
                LoginUserEntity userEntity = (LoginUserEntity) data;
                if (TextUtils.isEmpty(userEntity.getLoginToken())) {
                    LocalBroadcasts.sendLocalBroadcast(SessionActionConstants.SESSION_LOGIN_SUCCESS);
                }
            }

            // The failure broadcast goes out before the caller's callback runs.
            @Override
            public void onFailed(VipAPIStatus status) {
                // 发送登录失败消息广播
                LocalBroadcasts.sendLocalBroadcast(SessionActionConstants.SESSION_LOGIN_FAILURE);
                callBack.onFailed(status);
            }
        });
    }

    public void bind(BindParam param, VipAPICallback callback) {
        // The caller sends the login broadcast once the bound user is written.
        ((LFSessionManager) mSessionManager).bind(param, callback);
    }

    @Override
    public boolean isLogin() {
        // A non-zero stored type counts as logged in, and type 0 means no login. The result of
        // readAccessToken is used without a null check.
        UserEntity entity = LFUserEntityKeeper.readAccessToken();
        return entity.getType() != 0;
    }

    @Override
    public void logout() {
        // 判断当前登录状态
        if (isLogin()) {
            super.logout();
            LFUserEntityKeeper.clear();
            // Discards every pending SessionCallback for all types. sessionCallback then does
            // nothing until addCallBack creates a new map.
            mCallbacks = null;
            // 发送注销消息广播
            LocalBroadcasts.sendLocalBroadcast(SessionActionConstants.SESSION_LOGOUT);
        }
    }

    @Override
    public synchronized void useSession(Context context, int type, SessionCallback sessionCallback) {
        // With a null callback the call does nothing: no callback is registered and no flow
        // starts.
        if (null != sessionCallback) {
            addCallBack(type, sessionCallback);
            // The callback is registered before the login check, so it also receives an immediate
            // delivery below.
            mType = type;
            UserEntity userEntity = UserEntityKeeper.readAccessToken();
            int accessType = userEntity.getType();

            // 未登录，或仅临时登录而请求的不是临时登录时，进入对应的登录流程
            if (accessType == 0 || (accessType == 100 && type != 100)) {

                // Each code starts the flow its branch names. Any other code registers the
                // callback but starts nothing, so the callback stays pending.
                switch (type) {
                    case 1000:
                        startRegister(context);
                        break;
                    case 2000:
                        startNormalLogin(context);
                        break;
                    case 100:
                        startTempLogin();
                        break;
                    case 3000: {
                        startWeiXinLogin(context);
                    }
                    break;
                    case 4000:
                        startWeiBoLogin(context);
                        break;
                    case 5000:
                        // Codes 5000 and 6000 need an Activity, and a non-Activity context throws
                        // ClassCastException here.
                        startQQLogin((Activity) context);
                        break;
                    case 6000:
                        startAlipayLogin((Activity) context);
                        break;

                    default:
                        break;
                }

            } else {
                // A suitable login already exists, so every callback for this type runs now,
                // including the one just added.
                sessionCallback(type);
            }

        }
    }

    @Override
    public void sessionCallback(int type) {
        // 回调对象结果泛型集合
        if (null != mCallbacks) {
            // Each callback gets a freshly read user entity, so a change one callback makes to the
            // stored login is seen by the next.
            ArrayList<SessionCallback> callbacks = mCallbacks.get(type);
            if (null != callbacks) {
                for (SessionCallback callback : callbacks) {
                    if (null != callback) {
                        // 获取最终抽象结果用户对象
                        UserEntity info = LFUserEntityKeeper.readAccessToken();
                        callback.callback(info);
                    }
                }
                // Checked again because a callback may have cleared the map, as logout does.
                if (null != mCallbacks) {
                    mCallbacks.remove(type);
                }
            }
            // Reset even when no callbacks were waiting for this type.
            mSessionCallback = null;
            mType = 0;
        }
    }

    public void sessionCallbackThird(int type, LoginUserEntity data) {
        // 回调对象结果泛型集合
        if (null != mCallbacks) {
            // Marks the returned user as auto and stamps it with the requesting type before
            // delivery. Null data is delivered as null.
            if(data!=null){
                data.setAuto(true);
                data.setType(type);
            }
            ArrayList<SessionCallback> callbacks = mCallbacks.get(type);
            if (null != callbacks) {
                for (SessionCallback callback : callbacks) {
                    if (null != callback) {
                        callback.callback(data);
                    }
                }
                mCallbacks.remove(type);
            }
            mSessionCallback = null;
            mType = 0;
        }
    }

    public void wxLogin(String uid, String token, final VipAPICallback vipAPICallback) {
        otherLogin("WEIXIN", uid, token, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                // Pending callbacks for code 3000 get the user before the caller's callback. A
                // failure goes only to the caller, because otherLogin has already broadcast it.
                sessionCallbackThird(3000, (LoginUserEntity) data);
                vipAPICallback.onSuccess(data);
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                vipAPICallback.onFailed(status);
            }
        });
    }


    /**
     * Same order as wxLogin, delivering pending callbacks under code 5000 before the caller's;
     * weiBoLogin does the same with 4000.
     */
    public void qqLogin(String uid, String token, final VipAPICallback vipAPICallback) {
        otherLogin("QQ", uid, token, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                sessionCallbackThird(5000, (LoginUserEntity) data);
                vipAPICallback.onSuccess(data);
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                vipAPICallback.onFailed(status);
            }
        });
    }

    public void weiBoLogin(String uid, String token, final VipAPICallback vipAPICallback) {

        otherLogin("WEIBO", uid, token, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                sessionCallbackThird(4000, (LoginUserEntity) data);
                vipAPICallback.onSuccess(data);
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                vipAPICallback.onFailed(status);
            }
        });

    }

    public void alipayLogin(AuthResult authResult, final VipAPICallback vipAPICallback) {
        // Only result code "200" proceeds. Anything else, including a null result, fails at once
        // with status -1 and sends no login request.
        if (authResult != null && ("200").equals(authResult.getResultCode())) {
            // A null open id is sent as an empty string.
            otherLogin("ALIPAY", authResult.getOpenId() != null ? authResult.getOpenId() : "", authResult.getAuthCode(), new VipAPICallback() {
                @Override
                public void onSuccess(Object data) {

                    sessionCallbackThird(6000, (LoginUserEntity) data);
                    vipAPICallback.onSuccess(data);
                }

                @Override
                public void onFailed(VipAPIStatus status) {
                    vipAPICallback.onFailed(status);
                }
            });
        } else {
            vipAPICallback.onFailed(new VipAPIStatus(-1, "支付宝授权失败"));
        }

    }

    @Override
    public void otherLogin(String loginType, String thridUserId, String thridAccessToken, final VipAPICallback callBack) {
        OtherLoginParam param = new OtherLoginParam();
        param.loginType = loginType;
        param.thirdUserId = thridUserId;
        param.thirdAccessToken = thridAccessToken;
        // The source comes from SessionSupport. Success is passed through with no broadcast,
        // unlike in login.
        param.source = SessionSupport.getSource();

        mSessionManager.otherLogin(param, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                callBack.onSuccess(data);
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                // 发送登录失败消息广播
                LocalBroadcasts.sendLocalBroadcast(SessionActionConstants.SESSION_LOGIN_FAILURE);
                callBack.onFailed(status);
            }
        });
    }

    /**
     * 第3方帐号绑定
     */
    public void thirdBind(ThirdBindParam param, VipAPICallback callBack) {
        ((LFSessionManager) mSessionManager).thirdBind(param, callBack);
    }

    /**
     * Maps a type code to its waiting callbacks in registration order. addCallBack creates it
     * lazily, and logout sets it to null.
     */
    private SparseArray<ArrayList<SessionCallback>> mCallbacks;

    protected void addCallBack(int type, SessionCallback callback) {
        if (null == mCallbacks) {
            mCallbacks = new SparseArray<ArrayList<SessionCallback>>();
        }

        ArrayList<SessionCallback> callbacks = mCallbacks.get(type);
        if (null != callbacks) {
            // Scans by identity, so a callback already in the list is not added again, and null
            // entries are removed along the way. For example, [a, null] plus a becomes [a], and
            // [a] plus b becomes [a, b].
            Iterator<SessionCallback> iterator = callbacks.iterator();
            boolean isExist = false;
            while (iterator.hasNext()) {
                SessionCallback scb = iterator.next();
                if (null != scb) {
                    if (scb == callback)
                        isExist = true;
                } else {
                    iterator.remove();
                }
            }

            if (!isExist)
                callbacks.add(callback);
        } else {
            ArrayList<SessionCallback> list = new ArrayList<SessionCallback>();
            list.add(callback);
            mCallbacks.put(type, list);
        }
    }

    public void updateUserGender(String gender, final VipAPICallback callBack) {
        // When not logged in, fails at once with status -1 and sends no request. The skin,
        // birthday and avatar setters make the same check.
        if (!isLogin()) {
            callBack.onFailed(new VipAPIStatus(-1, "user unlogin"));
        } else {
            UpdateUserInfoParam param = new UpdateUserInfoParam();
            param.userSecret = Session.getUserEntity().userSecret;
            param.userToken = Session.getUserEntity().userToken;
            param.gender = gender;
            ((LFSessionManager) mSessionManager).updateUserInfo(param, callBack);
        }
    }

    public void updateUserSkinInfo(String skinCode, final VipAPICallback callBack) {
        if (!isLogin()) {
            callBack.onFailed(new VipAPIStatus(-1, "user unlogin"));
        } else {
            UpdateUserInfoParam param = new UpdateUserInfoParam();
            param.userSecret = Session.getUserEntity().userSecret;
            param.userToken = Session.getUserEntity().userToken;
            param.skinCode = skinCode;
            ((LFSessionManager) mSessionManager).updateUserInfo(param, callBack);
        }
    }

    public void updateUserBirthday(String birthday, final VipAPICallback callBack) {
        if (!isLogin()) {
            callBack.onFailed(new VipAPIStatus(-1, "user unlogin"));
        } else {
            UpdateUserInfoParam param = new UpdateUserInfoParam();
            param.userSecret = Session.getUserEntity().userSecret;
            param.userToken = Session.getUserEntity().userToken;
            param.birthday = birthday;
            ((LFSessionManager) mSessionManager).updateUserInfo(param, callBack);
        }
    }

    /**
     * Sends the file through the manager's upload call, with only the token and secret in the
     * parameters.
     */
    public void updateUserAvatar(File file, final VipAPICallback callBack) {
        if (!isLogin()) {
            callBack.onFailed(new VipAPIStatus(-1, "user unlogin"));
        } else {
            UpdateUserInfoParam param = new UpdateUserInfoParam();
            param.userSecret = Session.getUserEntity().userSecret;
            param.userToken = Session.getUserEntity().userToken;
            ((LFSessionManager) mSessionManager).uploadUserAvatar(file, param, callBack);
        }
    }

    /**
     * Builds the request without the login check that the other setters make.
     */
    public void updateNickName(String nickName, VipAPICallback callback) {
        UpdateUserInfoParam param = new UpdateUserInfoParam();
        param.userSecret = Session.getUserEntity().userSecret;
        param.userToken = Session.getUserEntity().userToken;
        param.nickName = nickName;
        ((LFSessionManager) mSessionManager).updateUserInfo(param, callback);
    }
}
