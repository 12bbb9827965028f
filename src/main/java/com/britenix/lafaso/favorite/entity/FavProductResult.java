/*
 * Response type whose payload, through BaseResult's type parameter, is a FavProductInfo.
 */
package com.britenix.lafaso.favorite.entity;

import com.synerel.sdk.api.BaseResult;

public class FavProductResult extends BaseResult<FavProductInfo> {
}
