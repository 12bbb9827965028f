/*
 * Request parameters on top of VipBaseSecretParam that name a brand by id, store serial and name,
 * with a warehouse and a returnListResult value held as a string.
 */
package com.britenix.lafaso.favorite.request;

import com.synerel.sdk.api.VipBaseSecretParam;

public class FavBrandAddCancleParam extends VipBaseSecretParam {
    public
    String brandId;
    public
    String returnListResult;
    public
    String brandStoreSn;
    public
    String brandName;
    public
    String warehouse;
}
