/*
 * Response type whose data payload is an ArrayList of CouponItemCustom, the extended coupon
 * entity.
 */
package com.britenix.lafaso.vippms.model.result;

import com.synerel.sdk.api.BaseResult;
import com.britenix.lafaso.vippms.model.entity.CouponItemCustom;

import java.util.ArrayList;

public class CouponListResult extends BaseResult<ArrayList<CouponItemCustom>> {
}
