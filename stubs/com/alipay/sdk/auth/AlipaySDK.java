// Stand-in for the Alipay sign-in SDK (com.alipay.sdk.auth), a sign-in service: there is no Alipay
// app to authorize with, so an authorization request does nothing and no result comes back.
package com.alipay.sdk.auth;

import android.app.Activity;

public class AlipaySDK {
	public static void auth(Activity activity, APAuthInfo info) {
	}
}
