/*
 * Binds BaseResult to a list of CategoryRankListModel, giving a named result type.
 */
package com.britenix.lafaso.model.result;

import com.synerel.sdk.api.BaseResult;
import com.britenix.lafaso.model.entity.CategoryRankListModel;

import java.util.List;

public class CategoryRankListResult extends BaseResult<List<CategoryRankListModel>> {
}
