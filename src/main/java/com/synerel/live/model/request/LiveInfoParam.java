/*
 * Request for live info, identified by warehouse and group id.
 */
package com.synerel.live.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

public class LiveInfoParam extends VipBaseSecretParam {
    public String warehouse;
    public String groupId;
}
