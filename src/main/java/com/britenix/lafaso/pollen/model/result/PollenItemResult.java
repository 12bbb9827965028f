/*
 * Reply type for fetchPollenList, carrying a PollenItemModel page.
 */
package com.britenix.lafaso.pollen.model.result;

import com.synerel.sdk.api.BaseResult;
import com.britenix.lafaso.pollen.model.entity.PollenItemModel;

public class PollenItemResult extends BaseResult<PollenItemModel> {}
