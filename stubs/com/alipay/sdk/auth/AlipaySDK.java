/*
 * Stand-in for the Alipay SDK's sign-in (AlipaySDK.auth). On a phone without the Alipay app and with no
 * network service behind it, no authorization happens and nothing is redirected back.
 */
package com.alipay.sdk.auth;

import android.app.Activity;

public class AlipaySDK {
    public static boolean auth(Activity activity, APAuthInfo info) {
        return false;
    }
}
