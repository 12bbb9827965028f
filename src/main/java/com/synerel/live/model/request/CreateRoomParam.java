/*
 * Carries the fields for creating a live room: group, room name, host name, small and large host
 * photo URLs, and the two matching image files, which are marked VipSignIgnore.
 */
package com.synerel.live.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;
import com.synerel.sdk.api.VipSignIgnore;

import java.io.File;

public class CreateRoomParam extends VipBaseSecretParam {
    public String groupId;
    public String roomName;
    public String hostName;                       // 主播名字
    public String hostPhotoUrl;                     // 小头像Url
    public String hostBigPhotoUrl;             // 大头像url
    @VipSignIgnore
    public File hostPhoto;                          // 小头像
    @VipSignIgnore
    public File hostBigPhoto;                       // 大头像
}
