/*
 * Result type whose BaseResult payload is a list of strings.
 */
package com.britenix.lafaso.search.model.result;

import com.synerel.sdk.api.BaseResult;

import java.util.List;

public class SearchSuggestResult extends BaseResult<List<String>> {
}
