/*
 * Response type whose data payload is a list of CouponBrandInfo entries.
 */
package com.britenix.lafaso.vippms.model.result;

import com.synerel.sdk.api.BaseResult;
import com.britenix.lafaso.model.CouponBrandInfo;

import java.util.List;

public class CouponBrandResult extends BaseResult<List<CouponBrandInfo>> {
}
