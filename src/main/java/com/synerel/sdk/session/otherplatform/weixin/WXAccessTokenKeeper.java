/*
 * Offers only clearing: clear empties the private session_weixin preferences with a synchronous
 * commit, through the application context from BaseApplication.
 */
package com.synerel.sdk.session.otherplatform.weixin;

import android.content.Context;
import android.content.SharedPreferences;

import com.synerel.sdk.base.BaseApplication;

/**
 * 保存微信授权得到的 access_token 与 openid
 */
public class WXAccessTokenKeeper {
	private static final String PREFERENCES_NAME = "session_weixin";

	public static void clear() {
		prefs().edit().clear().commit();
	}

	private static SharedPreferences prefs() {
		return BaseApplication.getAppContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
	}
}
