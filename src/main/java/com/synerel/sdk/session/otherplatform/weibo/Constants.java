/*
 * APP_KEY must be set before startWeiBoLogin reads it with the fixed redirect and scope.
 */
package com.synerel.sdk.session.otherplatform.weibo;

/**
 * 微博开放平台的应用 key，由 SessionManager 设置
 */
public class Constants {
	public static String APP_KEY;
	public static final String REDIRECT_URL = "https://open.wb.example/oauth2/default.html";
	public static final String SCOPE = "all";
}
