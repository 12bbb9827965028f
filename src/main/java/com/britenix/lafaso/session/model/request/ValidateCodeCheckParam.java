/*
 * Adds a mobile number, a code, a verification type and an ssid, each with its own setter, to the
 * fields of VipBaseSecretParam.
 */
package com.britenix.lafaso.session.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

public class ValidateCodeCheckParam extends VipBaseSecretParam {

	String mobile;

	String code;

	String verificationType;

	String ssid;

	public void setVerificationType(String verificationType) {
		this.verificationType = verificationType;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setSsid(String ssid) {
		this.ssid = ssid;
	}

	/**
	 * The parameter is named verifyCode, but it fills the code field.
	 */
	public void setCode(String verifyCode) {
		this.code = verifyCode;
	}

}
