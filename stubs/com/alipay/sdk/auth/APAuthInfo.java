/* Stand-in for the Alipay SDK's APAuthInfo: app id, product id, redirect URI and partner id of a sign-in. */
package com.alipay.sdk.auth;

public class APAuthInfo {
    public final String appId;
    public final String productId;
    public final String redirectUri;
    public final String pid;

    public APAuthInfo(String appId, String productId, String redirectUri, String pid) {
        this.appId = appId;
        this.productId = productId;
        this.redirectUri = redirectUri;
        this.pid = pid;
    }
}
