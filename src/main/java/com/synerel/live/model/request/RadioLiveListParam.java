/*
 * Paged list request with appid, page size and page index, each marked VipSignIgnore.
 */
package com.synerel.live.model.request;

import com.synerel.sdk.api.VipSignIgnore;

public class RadioLiveListParam extends LiveBaseParam {
    @VipSignIgnore
    public int appid;
    @VipSignIgnore
    public int pageSize;
    @VipSignIgnore
    public int pageIndex;
}
