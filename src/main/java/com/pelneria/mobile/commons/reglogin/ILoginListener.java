package com.pelneria.mobile.commons.reglogin;

import android.graphics.Bitmap;

/**
 * 重登录接口
 */
public interface ILoginListener {
	/**
	 * 登录成功的返回方法
	 */
	public void onLoginSuccess();
	/**
	 * 登录失败的放回方法
	 * @param code
	 * @param msg
	 */
	public void onLoginError(int code, String msg);
    /**
     * 获取验证码的返回方法
     * @param code
     * @param cookie
     * @param bitmap
     */
	public void onLoginVerification(int code, String cookie, Bitmap bitmap);
}
