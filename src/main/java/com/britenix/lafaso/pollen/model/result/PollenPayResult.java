/*
 * Reply type for both amount requests in requestPollenBaseInfo.
 */
package com.britenix.lafaso.pollen.model.result;

import com.synerel.sdk.api.BaseResult;
import com.britenix.lafaso.pollen.model.entity.PollenPayItem;

public class PollenPayResult extends BaseResult<PollenPayItem> {

}
