/*
 * Result type whose BaseResult payload is a list of ThridCartSizeModel entries.
 */
package com.britenix.lafaso.search.model.result;

import com.synerel.sdk.api.BaseResult;
import com.britenix.lafaso.search.model.entity.ThridCartSizeModel;

import java.util.List;

public class ThridCartSizeResult extends BaseResult<List<ThridCartSizeModel>> {

}
