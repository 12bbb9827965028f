/*
 * Result type whose BaseResult payload is a list of FlashSaleGoodsInfo goods.
 */
package com.britenix.lafaso.search.model.result;

import com.synerel.sdk.api.BaseResult;
import com.britenix.lafaso.model.entity.FlashSaleGoodsInfo;

import java.util.List;

public class SearchRecommendResult extends BaseResult<List<FlashSaleGoodsInfo>> {

}
