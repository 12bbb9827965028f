/*
 * Request parameters on top of VipBaseSecretParam naming one size id and a warehouse.
 */
package com.britenix.lafaso.favorite.request;

import com.synerel.sdk.api.VipBaseSecretParam;

public class FavProductAddDelParam extends VipBaseSecretParam {
    public
    String sizeId;
    public
    String warehouse;
}
