/*
 * Request parameters for a paged favorites list, on top of VipBaseSecretParam: page number, page
 * size and warehouse.
 */
package com.britenix.lafaso.favorite.request;

import com.synerel.sdk.api.VipBaseSecretParam;

public class FavListParam extends VipBaseSecretParam {
    /**
     * page
     * pageSize
     */
    public
    int page;
    public
    int pageSize;
    public
    String warehouse;
}
