package com.synerel.sdk.session.otherplatform.weixin;

/**
 * 微信开放平台的应用 id 与密钥，由 SessionManager 设置
 */
public class Constants {
	public static String APP_ID;
	public static String APP_SECRET;
}
