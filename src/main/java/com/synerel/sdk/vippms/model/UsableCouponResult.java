package com.synerel.sdk.vippms.model;

import com.synerel.sdk.api.BaseResult;

import java.util.ArrayList;

/**
 * "可用优惠券"接口的返回
 */
public class UsableCouponResult extends BaseResult<ArrayList<CouponItem>> {

}
