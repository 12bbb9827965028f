/*
 * Generic BaseResult whose payload is a list of T items.
 */
package com.jalsalia.search.model.result;

import com.synerel.sdk.api.BaseResult;

import java.util.List;

public class AbsSearchResult<T> extends BaseResult<List<T>> {
}
