/*
 * Response type whose payload, through BaseResult's type parameter, is a FavBrandInfo.
 */
package com.britenix.lafaso.favorite.entity;

import com.synerel.sdk.api.BaseResult;

public class FavBrandResult extends BaseResult<FavBrandInfo> {

}
