/*
 * Adds the request info and the url to the code and message of the parent status. Both are set by
 * void setters and start as null.
 */
package com.synerel.sdk.api;

import org.json.JSONObject;

/**
 * 接口状态：错误码与提示（来自 makeup 的 VipAPIStatus），另带请求信息与请求地址。
 */
public class VipAPIStatus extends com.synerel.sdk.makeup.api.VipAPIStatus {

    private JSONObject requestInfo;
    private String url;

    public VipAPIStatus() {
    }

    public VipAPIStatus(int code, String message) {
        super(code, message);
    }

    public void requestInfo(JSONObject requestInfo) {
        this.requestInfo = requestInfo;
    }

    public JSONObject getRequestInfo() {
        return requestInfo;
    }

    public void url(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        // Prints all four values, null ones as "null", for logging a failed call.
        return "VipAPIStatus{code=" + getCode() + ", message=" + getMessage() + ", url=" + url
                + ", requestInfo=" + requestInfo + "}";
    }
}
