/*
 * Typed result of the returnable goods request, whose data is a ReturnGoodsList.
 */
package com.synerel.sdk.returngoods.model.result;

import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.returngoods.model.entity.ReturnGoodsList;

public class ReturnGoodsListResult extends BaseResult<ReturnGoodsList> {
}
