/*
 * Serializable value object holding one flag string per sharing app; it has setters but no getters
 * and no logic, so each field stays null until set.
 */
package com.synerel.sdk.cordova.webview.jsmodel;

import java.io.Serializable;

/** Which sharing apps are installed ("1" yes, "0" no). */
public class JsAppInstalled implements Serializable {
    private static final long serialVersionUID = 1L;

    private String weixin;

    private String weibo;

    private String qq;

    public void setWeixin(String weixin) {
        this.weixin = weixin;
    }

    public void setWeibo(String weibo) {
        this.weibo = weibo;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }
}
