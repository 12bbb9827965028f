/*
 * Binds BaseResult to a list of ThridCartSizeModel from the search package, giving a named result
 * type.
 */
package com.britenix.lafaso.model.result;

import com.synerel.sdk.api.BaseResult;
import com.britenix.lafaso.search.model.entity.ThridCartSizeModel;

import java.util.List;

public class ThridCartSizeResult extends BaseResult<List<ThridCartSizeModel>> {
}
