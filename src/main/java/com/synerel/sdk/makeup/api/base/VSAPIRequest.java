/*
 * Mutable holder for one API call: base URL, HTTP method, whether signing is needed, and parameter
 * and header maps. Constructors only assign fields. The maps are stored by reference and stay null
 * unless passed in, so callers such as VipAPIUtil.buildRequest create them.
 */
package com.synerel.sdk.makeup.api.base;

import java.util.Map;

public class VSAPIRequest {

    public String baseUrl;
    /**
     * False unless a constructor that takes it sets it.
     */
    public boolean needVipSign;

    public VSAPIRequestMethod method;

    public Map<String, String> params;

    public Map<String, String> headers;

    public VSAPIRequest() {
    }

    public VSAPIRequest(String baseUrl, VSAPIRequestMethod method) {
        this.baseUrl = baseUrl;
        this.method = method;
    }

    public VSAPIRequest(boolean needVipSign) {
        this.needVipSign = needVipSign;
    }

    public VSAPIRequest(boolean needVipSign, String baseUrl, VSAPIRequestMethod method) {
        this.needVipSign = needVipSign;
        this.baseUrl = baseUrl;
        this.method = method;
    }

    public VSAPIRequest(boolean needVipSign, String baseUrl, VSAPIRequestMethod method, Map<String, String> params, Map<String, String> headers) {
        this.needVipSign = needVipSign;
        this.baseUrl = baseUrl;
        this.method = method;
        this.params = params;
        this.headers = headers;
    }
}
