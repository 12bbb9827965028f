/*
 * Binds BaseResult to a list of CategoryModel, giving a named result type.
 */
package com.britenix.lafaso.model.result;

import com.synerel.sdk.api.BaseResult;
import com.britenix.lafaso.model.entity.CategoryModel;

import java.util.List;

public class CategoryListResult extends BaseResult<List<CategoryModel>> {
}
