/*
 * Request parameters that report a share's outcome. Unlike the other params, apiKey is not passed
 * in; it is copied from ShareConfig.API_KEY when the object is built, while the other five values
 * are stored as given.
 */
package com.jalsalia.purchase.shareagent.model.request;

import com.jalsalia.purchase.shareagent.ShareConfig;
import com.synerel.sdk.api.VipBaseSecretParam;

/**
 * 上报分享结果
 */
public class ShareCallBackParam extends VipBaseSecretParam {
    public String apiKey;
    public String sceneSession;
    public String shareType;
    public String shareContent;
    public String ticket;
    public int status;

    public ShareCallBackParam(String sceneSession, String shareType, String shareContent, String ticket, int status) {
        this.apiKey = ShareConfig.API_KEY;
        this.sceneSession = sceneSession;
        this.shareType = shareType;
        this.shareContent = shareContent;
        this.ticket = ticket;
        this.status = status;
    }
}
