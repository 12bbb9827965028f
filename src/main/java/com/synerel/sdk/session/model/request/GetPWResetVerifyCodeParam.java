/*
 * Request naming the account whose password-reset code is asked for.
 */
package com.synerel.sdk.session.model.request;

import com.synerel.sdk.api.BaseParam;

/**
 * 获取重置密码的验证码
 */
public class GetPWResetVerifyCodeParam extends BaseParam {
	public String userName;
}
