/*
 * QQ token fields; QQAuth fills each one, using an empty string for a missing key.
 */
package com.synerel.sdk.session.otherplatform.model.entity;

/**
 * QQ 授权结果中的令牌
 */
public class QQGetTokenEntity {
	public String access_token;
	public String openid;
	public String expires_in;
}
