/*
 * Security-check request fields on VipBaseSecretParam; any field left unset stays null.
 */
package com.synerel.sdk.session.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

/**
 * 安全校验
 */
public class SecureCheckParam extends VipBaseSecretParam {
	public String checkType;
	public String verificationType;
	public String mobile;
	public String loginName;
}
