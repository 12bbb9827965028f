/*
 * Update request for an existing room: group, room and host names, small and large photo URLs, and
 * the bypass live stream address.
 */
package com.synerel.live.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

public class UpdateLiveParam extends VipBaseSecretParam {
    public String groupId;
    public String roomName;
    public String hostName;
    public String hostPhotoUrl;                     // 小头像
    public String hostBigPhotoUrl;             // 大头像
    public String bypassLiveUrl; // 旁路直播流地址
}
