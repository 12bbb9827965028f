/*
 * Result type whose BaseResult payload is one BrandResultModel.
 */
package com.britenix.lafaso.search.model.result;

import com.synerel.sdk.api.BaseResult;
import com.britenix.lafaso.search.model.entity.BrandResultModel;

public class SearchBrandResult extends BaseResult<BrandResultModel> {
}
