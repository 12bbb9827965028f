/*
 * Binds BaseResult to a single CategoryModel, giving a named result type.
 */
package com.britenix.lafaso.model.result;

import com.synerel.sdk.api.BaseResult;
import com.britenix.lafaso.model.entity.CategoryModel;

public class CategoryDetailResult extends BaseResult<CategoryModel> {
}
