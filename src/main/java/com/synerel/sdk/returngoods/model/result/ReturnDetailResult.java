/*
 * Typed result of the return detail request, whose data is a ReturnDetail.
 */
package com.synerel.sdk.returngoods.model.result;

import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.returngoods.model.entity.ReturnDetail;

public class ReturnDetailResult extends BaseResult<ReturnDetail> {
}
