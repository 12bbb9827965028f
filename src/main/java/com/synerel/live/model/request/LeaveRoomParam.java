/*
 * Request that names the group of the live room being left.
 */
package com.synerel.live.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

public class LeaveRoomParam extends VipBaseSecretParam {
    public String groupId;
}
