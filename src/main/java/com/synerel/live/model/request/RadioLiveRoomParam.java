/*
 * Room detail request whose only own field is a uid, marked VipSignIgnore.
 */
package com.synerel.live.model.request;

import com.synerel.sdk.api.VipSignIgnore;

/**
 * 获取普通直播的当前直播间详情
 */
public class RadioLiveRoomParam extends LiveBaseParam {
    @VipSignIgnore
    public String uid;
}
