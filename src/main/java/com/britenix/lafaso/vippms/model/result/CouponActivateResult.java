/*
 * Response type whose data payload, given by BaseResult's type argument, is a String.
 */
package com.britenix.lafaso.vippms.model.result;

import com.synerel.sdk.api.BaseResult;

public class CouponActivateResult extends BaseResult<String> {
}
