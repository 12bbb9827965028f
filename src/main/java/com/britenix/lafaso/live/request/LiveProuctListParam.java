/*
 * Request parameters for one page of live products: the group id, the warehouse, and the page
 * number with its limit.
 */
package com.britenix.lafaso.live.request;

import com.synerel.sdk.api.VipBaseSecretParam;

public class LiveProuctListParam extends VipBaseSecretParam {
    public String groupId;
    public String warehouse;
    public int limit;
    public int page;
}
