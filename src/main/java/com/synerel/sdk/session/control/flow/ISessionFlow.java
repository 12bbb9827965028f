/*
 * Declares the entry points used to start each session flow: registration, password recovery,
 * account login, several third-party logins, and a temporary login that takes no context.
 */
package com.synerel.sdk.session.control.flow;

import android.app.Activity;
import android.content.Context;

/**
 * Alipay login is the one entry that takes an Activity instead of a Context.
 */
public interface ISessionFlow {
	/**
	 * 进入注册流程
	 */
	public void enterRegister(Context context);
	
	/**
	 * 进入普通登录动作
	 */
	public void enterNormalLogin(Context context);
	
	/**
	 * 进入微信登录动作
	 */
	public void enterWeiXinLogin(Context context);
	
	/**
	 * 进入微博登录动作
	 */
	public void enterWeiBoLogin(Context context);
	
	/**
	 * 进入QQ登录
	 * 
	 * @param context
	 */
	public void enterQQLogin(Context context);
	
	/**
	 * 进入支付宝登录
	 * @param activity
	 */
	public void enterAlipayLogin(Activity activity);
	
	/**
	 * 进入找回密码流程
	 */
	public void enterFindPassword(Context Context);
	
	/**
	 * 进入临时登录
	 */
	public void enterTempLogin();

}
