/*
 * Result of a security check: a session id, whether a captcha is needed, and the captcha image and
 * code.
 */
package com.synerel.sdk.session.model.entity;

/**
 * 安全校验结果：会话 id，需要时附带验证码图片（Base64）
 */
public class SecureCheckEntity {
	private String sessionId;
	private String captchaCode;
	private String captchaPic;
	/**
	 * needCheck is false until set. sessionId and captchaPic have only getters here, with no
	 * setters.
	 */
	private boolean needCheck;

	public String getSessionId() {
		return sessionId;
	}

	public String getCaptchaCode() {
		return captchaCode;
	}

	public void setCaptchaCode(String captchaCode) {
		this.captchaCode = captchaCode;
	}

	public String getCaptchaPic() {
		return captchaPic;
	}

	public boolean isNeedCheck() {
		return needCheck;
	}

	public void setNeedCheck(boolean needCheck) {
		this.needCheck = needCheck;
	}
}
