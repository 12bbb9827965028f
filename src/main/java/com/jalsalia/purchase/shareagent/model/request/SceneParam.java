/*
 * Request parameters for fetching share scenes. The constructor stores app key, user token and API
 * key as given, with no checks.
 */
package com.jalsalia.purchase.shareagent.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

/**
 * 获取分享场景
 */
public class SceneParam extends VipBaseSecretParam {
    public String appKey;
    public String userToken;
    public String apiKey;

    public SceneParam(String appKey, String userToken, String apiKey) {
        this.appKey = appKey;
        this.userToken = userToken;
        this.apiKey = apiKey;
    }
}
