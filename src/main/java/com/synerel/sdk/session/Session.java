/*
 * Static front door of the session module. Login, registration, logout and status checks are
 * forwarded to the controller or manager from SessionCreator, and user data is read through
 * UserEntityKeeper. init registers a SessionInterfaceImpl with InternalModuleRegister, so other
 * modules can reach the user entity through that interface. Each start method passes its own
 * integer code to useSession to pick the flow: 1000 register, 2000 VIP, 3000 WeChat, 4000 Weibo,
 * 5000 QQ, 6000 Alipay.
 */
package com.synerel.sdk.session;

import android.content.Context;
import android.text.TextUtils;

import com.synerel.sdk.custom.SessionCreator;
import com.synerel.sdk.module.InternalModuleRegister;
import com.synerel.sdk.session.common.utils.UserEntityKeeper;
import com.synerel.sdk.session.control.callback.SessionCallback;
import com.synerel.sdk.session.model.entity.UserEntity;

import java.util.HashMap;

public class Session {

    public static void init() {
		InternalModuleRegister.registerSession(new SessionInterfaceImpl());
	}

	/**
	 * 发起临时登录<br>
	 * <p/>
	 * 目前的版本取消了临时登录逻辑
	 */
	public static void startTempLogin() {
	}

	/**
	 * 发起vip登陆
	 * 
	 * @param context
	 *            上下文
	 * @param callback
	 *            回调函数
	 */
	public static void startNormalLogin(Context context,
			final SessionCallback callback) {
		SessionCreator.getSessionController().useSession(context,
				2000, callback);
	}

	/**
	 * 发起微信登陆
	 * 
	 * @param context
	 *            上下文
	 * @param callback
	 *            回调函数
	 */
	public static void startWeiXinLogin(Context context,
			final SessionCallback callback) {
		SessionCreator.getSessionController().useSession(context,
				3000, callback);
	}

	/**
	 * 发起微博登陆
	 * 
	 * @param context
	 *            上下文
	 * @param callback
	 *            回调函数
	 */
	public static void startWeiBoLogin(Context context,
			final SessionCallback callback) {
		SessionCreator.getSessionController().useSession(context,
				4000, callback);
	}

	/**
	 * 发起QQ登陆
	 * 
	 * @param context
	 *            上下文
	 * @param callback
	 *            回调函数
	 */
	public static void startQQLogin(Context context,
			final SessionCallback callback) {
		SessionCreator.getSessionController().useSession(context,
				5000, callback);
	}

	/**
	 * 发起支付宝登陆
	 * 
	 * @param context
	 *            上下文
	 * @param callback
	 *            回调函数
	 */
	public static void startAlipayLogin(Context context,
			final SessionCallback callback) {
		SessionCreator.getSessionController().useSession(context,
				6000, callback);
	}

	/**
	 * 启动注册
	 * 
	 * @param context
	 *            上下文
	 * @param callback
	 *            回调函数
	 */
	public static void startRegister(Context context,
			final SessionCallback callback) {
		SessionCreator.getSessionController().useSession(context,
				1000, callback);
	}

	/**
	 * 启动到找回密码界面
	 * 
	 * @param context
	 */
	public static void startFindPasswordActivity(Context context) {
		SessionCreator.getSessionController().startFindPassword(context);
	}

	/**
	 * 检查登陆状态，未登陆时发起vip登陆
	 * 
	 * @param context
	 *            上下文
	 * @return true是已经登陆，false当前为未登陆
	 */
	public static boolean checkLogin(Context context) {
		// More than a check: when logged out it also starts the VIP login with a callback that
		// ignores the result. It returns false at once, without waiting for that login to finish.
		if (isLogin()) {
			return true;
		} else {
			startNormalLogin(context, new SessionCallback() {
                @Override
                public void callback(UserEntity userEntity) {

                }
            });
			return false;
		}
	}

	/**
	 * 获取登陆得到用户的信息
	 * 
	 */
	public static UserEntity getUserEntity() {
		// Returns the cached entity or one rebuilt from stored preferences, so it is never null,
		// even when logged out; in that case fields default to empty strings and zeros.
		return UserEntityKeeper.readAccessToken();
	}

	/**
	 * 清除用户状态
	 * 
	 */
	public static void logout() {
		SessionCreator.getSessionController().logout();
	}

	/**
	 * 判断是否已经登陆
	 * 
	 * @return true是已经登陆，false当前为未登陆
	 */
	public static boolean isLogin() {
		// Login state is decided by the controller, not by the stored entity.
		return SessionCreator.getSessionController().isLogin();
	}

	public static boolean isLiveLogin() {
		// 已登录且登录结果带有直播的 identifier 与 userSig
		UserEntity entity = getUserEntity();
		// The entity is never null, so its fields are read without a check. readAccessToken does
		// not restore identifier or userSig from preferences, so they are present only on an
		// entity cached by writeAccessToken.
		return isLogin() && !TextUtils.isEmpty(entity.identifier) && !TextUtils.isEmpty(entity.userSig);
	}

	/**
	 * 判断是否临时状态
	 * 
	 * @return true是临时状态，false不是临时状态
	 */
	public static boolean isTemp() {
		return SessionCreator.getSessionController().isTemp();
	}

	/**
	 * 设置sdk配置的参数，用户自己定义。
	 * 
	 */
	public static void setConfig(HashMap<String, String> configs) {
		// The map is passed to the session manager unchanged, with no checks at this level.
		SessionCreator.getSessionManager().setConfig(configs);
	}

}
