/*
 * Trades a WeChat authorization code for a token: the code, the app id and the app secret form a
 * GET URL, and AQuery parses the reply into WXGetTokenEntity for the callback.
 */
package com.synerel.sdk.session.otherplatform.manager;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.synerel.sdk.session.otherplatform.model.entity.WXGetTokenEntity;
import com.synerel.sdk.session.otherplatform.weixin.Constants;

/**
 * 第三方平台的接口
 */
public class OtherSessionManager {
	private static final String WX_ACCESS_TOKEN_URL = "https://open.wx.example/sns/oauth2/access_token";

	private static OtherSessionManager instance;

	public static synchronized OtherSessionManager getInstance() {
		if (instance == null) {
			instance = new OtherSessionManager();
		}
		return instance;
	}

	/**
	 * 以微信授权得到的 code 换取 access_token 与 openid
	 */
	public void getWXToken(String code, AjaxCallback<WXGetTokenEntity> callback) {
		// APP_ID and APP_SECRET are read at call time, so they must be assigned before the first
		// exchange.
		String url = WX_ACCESS_TOKEN_URL + "?appid=" + Constants.APP_ID + "&secret=" + Constants.APP_SECRET
				+ "&code=" + code + "&grant_type=authorization_code";
		new AQuery().ajax(url, WXGetTokenEntity.class, callback);
	}
}
