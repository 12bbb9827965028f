package com.synerel.sdk.session.model.request;

import com.synerel.sdk.api.BaseParam;

/**
 * 注册
 */
public class RegistParam extends BaseParam {
	public String userName;
	public String password;
	public int gender;
	public String sessionId;
	public String captchaCode;
	public String source;
}
