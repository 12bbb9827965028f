/*
 * Binds BaseResult to a list of FlashSaleGoodsModel, giving a named result type.
 */
package com.britenix.lafaso.model.result;

import com.synerel.sdk.api.BaseResult;
import com.britenix.lafaso.model.entity.FlashSaleGoodsModel;

import java.util.List;

public class MallGoodsResult extends BaseResult<List<FlashSaleGoodsModel>> {
}
