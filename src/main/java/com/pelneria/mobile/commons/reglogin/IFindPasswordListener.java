package com.pelneria.mobile.commons.reglogin;

/**
 * 找回密码逻辑操作接口
 */
public interface IFindPasswordListener {

	/**
	 * 找回密码成功回调方法
	 * @param code
	 */
	public void onFindPwdSuccess(int code);

	/**
	 * 找回密码失败回调方法
	 * @param code
	 * @param msg
	 */
	public void onFindPwdError(int code, String msg);

}
