/*
 * Response type whose payload, through BaseResult's type parameter, is a plain String.
 */
package com.britenix.lafaso.favorite.result;

import com.synerel.sdk.api.BaseResult;

public class FavoriteAddResult extends BaseResult<String> {

}
