package com.pelneria.mobile.commons.reglogin;

/**
 * 注册逻辑操作接口
 */
public interface IRegisterListener {

	/**
	 * 注册成功回调方法
	 * @param code
	 */
	public void onRegisterSuccess(int code);

	/**
	 * 注册失败回调方法
	 * @param code
	 * @param msg
	 */
	public void onRegisterError(int code, String msg);

}
