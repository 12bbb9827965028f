// Stand-in for the Alipay sign-in SDK (com.alipay.sdk.auth), a sign-in service: there is no Alipay
// app or service to authorize with, so, as the SDK does when no authorization can be had, it sends
// the user back to the app's redirect URI with result code 202 (the system hands that address to
// the activity that declares its scheme).
package com.alipay.sdk.auth;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class AlipaySDK {
	public static void auth(Activity activity, APAuthInfo info) {
		Intent back = new Intent(Intent.ACTION_VIEW, Uri.parse(info.getRedirectUri() + "?resultCode=202"));
		back.setComponent(back.resolveActivity(activity.getPackageManager()));
		activity.startActivity(back);
	}
}
