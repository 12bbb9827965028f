/*
 * Fields named after the reply's JSON keys; expires_in is an int here, unlike QQ's string.
 */
package com.synerel.sdk.session.otherplatform.model.entity;

/**
 * 微信以 code 换取的令牌
 */
public class WXGetTokenEntity {
	public String access_token;
	public String openid;
	public String refresh_token;
	public int expires_in;
}
