package com.synerel.sdk.cart.model.result;

import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.cart.model.entity.cart.SizeInfo;

import java.util.ArrayList;

/**
 * "最近加购历史"接口的返回
 */
public class GetCartHistoryResult extends BaseResult<ArrayList<SizeInfo>> {

}
