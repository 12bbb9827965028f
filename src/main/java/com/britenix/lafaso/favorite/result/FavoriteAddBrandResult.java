/*
 * Response type whose payload, through BaseResult's type parameter, is a FavCouponResult.
 */
package com.britenix.lafaso.favorite.result;

import com.synerel.sdk.api.BaseResult;
import com.britenix.lafaso.favorite.entity.FavCouponResult;

public class FavoriteAddBrandResult extends BaseResult<FavCouponResult> {
}
