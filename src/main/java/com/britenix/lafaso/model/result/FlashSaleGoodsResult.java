/*
 * Binds BaseResult to a list of FlashSaleGoodsInfo, giving a named result type.
 */
package com.britenix.lafaso.model.result;

import com.synerel.sdk.api.BaseResult;
import com.britenix.lafaso.model.entity.FlashSaleGoodsInfo;

import java.util.List;

public class FlashSaleGoodsResult extends BaseResult<List<FlashSaleGoodsInfo>> {
}
