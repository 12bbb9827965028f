/*
 * Registration request fields; gender is an int, so it is 0 unless assigned.
 */
package com.synerel.sdk.session.model.request;

import com.synerel.sdk.api.BaseParam;

/**
 * 注册参数：账号、密码（MD5）、性别，以及安全校验要求时的验证码会话与验证码。
 */
public class RegistParam extends BaseParam {

	public String userName;

	public String password;

	public int gender;

	public String sessionId;

	public String captchaCode;

	public String source;
}
