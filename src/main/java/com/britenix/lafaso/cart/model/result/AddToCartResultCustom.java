/*
 * Typed BaseResult whose payload parses as AddToCardCustom, which is cart info plus modifyInfo.
 */
package com.britenix.lafaso.cart.model.result;

import com.synerel.sdk.api.BaseResult;
import com.britenix.lafaso.cart.model.entity.AddToCardCustom;

public class AddToCartResultCustom extends BaseResult<AddToCardCustom>{

}
