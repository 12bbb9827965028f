/*
 * Request parameters for fetching one channel's share content in a scene. The constructor stores
 * its three values as given, on top of whatever VipBaseSecretParam carries.
 */
package com.jalsalia.purchase.shareagent.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

/**
 * 获取场景下某渠道的分享内容
 */
public class SceneContentParam extends VipBaseSecretParam {
    public String sceneSession;
    public String shareType;
    public String shareContent;

    public SceneContentParam(String sceneSession, String shareType, String shareContent) {
        this.sceneSession = sceneSession;
        this.shareType = shareType;
        this.shareContent = shareContent;
    }
}
