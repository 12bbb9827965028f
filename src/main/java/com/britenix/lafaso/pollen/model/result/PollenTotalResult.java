/*
 * Reply type for fetchPollenTotal, carrying a PollenTotalModel.
 */
package com.britenix.lafaso.pollen.model.result;

import com.synerel.sdk.api.BaseResult;
import com.britenix.lafaso.pollen.model.entity.PollenTotalModel;

public class PollenTotalResult extends BaseResult<PollenTotalModel> {

}
