package com.pelneria.mobile.commons.reglogin;

import android.content.Intent;

/**
 * 未登录接口
 */
public interface IUnLoginListener {
	
	/**
	 * 第三方登录成功的返回函数
	 * @param code
	 */
	public void onUnLoginSuccess(int code);
	/**
	 * 第三方登录失败的返回函数
	 * @param code
	 * @param msg
	 */
	public void onUnLoginError(int code, String msg);
	/**
	 * 第三方登录启动的返回函数
	 * @param intent
	 */
	public void onStartQQAuth(Intent intent, int letty, int leaf);
}
