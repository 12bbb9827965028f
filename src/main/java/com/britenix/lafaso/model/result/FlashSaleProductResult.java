/*
 * Binds BaseResult to a list of MainPageGoodsInfo, giving a named result type.
 */
package com.britenix.lafaso.model.result;

import com.synerel.sdk.api.BaseResult;
import com.britenix.lafaso.model.entity.MainPageGoodsInfo;

import java.util.List;

public class FlashSaleProductResult extends BaseResult<List<MainPageGoodsInfo>> {

}
