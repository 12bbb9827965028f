/*
 * Result type whose BaseResult payload is a list of T.
 */
package com.britenix.lafaso.search.model.result;

import com.synerel.sdk.api.BaseResult;

import java.util.List;

public class AbsSearchResult<T> extends BaseResult<List<T>> {
}
