/*
 * Response type whose data payload is a single Integer.
 */
package com.britenix.lafaso.vippms.model.result;

import com.synerel.sdk.api.BaseResult;

public class CouponNumResult extends BaseResult<Integer> {
}
