package com.jalsalia.search.model.result;

import com.synerel.sdk.api.BaseResult;

import java.util.List;

/** 搜索中下拉提示结果返回 */
public class SearchSuggestResult extends BaseResult<List<String>> {

}
