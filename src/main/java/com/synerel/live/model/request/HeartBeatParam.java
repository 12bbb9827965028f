/*
 * Heartbeat request with a uid plus watch, admire and time-span counts, each marked VipSignIgnore.
 */
package com.synerel.live.model.request;

import com.synerel.sdk.api.VipSignIgnore;

public class HeartBeatParam extends LiveBaseParam {
    @VipSignIgnore
    public String uid;
    @VipSignIgnore
    public int watchCount;
    @VipSignIgnore
    public int admireCount;
    @VipSignIgnore
    public int timeSpan;
}
