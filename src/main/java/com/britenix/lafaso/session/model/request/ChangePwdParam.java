/*
 * Password-change request fields: old password, new password, a second new-password field, and a
 * user secret tagged @VipAPISecret.
 */
package com.britenix.lafaso.session.model.request;

import com.synerel.sdk.api.BaseParam;
import com.synerel.sdk.makeup.api.impl.VipAPISecret;

public class ChangePwdParam extends BaseParam {

	/** 原密码 */
	public String oldPassword;

	/** 输入的新密码 */
	public String password;
	
	/** 输入的新密码des加密后 */
	public String desPassword;

	/** 用户userSecret */
	@VipAPISecret
	public String userSecret;

}
