/*
 * Thin gateway that sends each search-related request through AQueryCallbackUtil.get, pairing a
 * request parameter object with the result class the response is parsed into and passing the
 * caller's callback straight through. No state is kept between calls.
 */
package com.jalsalia.search.manager;

import com.synerel.sdk.api.APIConfig;
import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.warehouse.WareHouseHelper;
import com.jalsalia.search.model.request.HotWordParam;
import com.britenix.lafaso.search.model.request.SearchParam;
import com.britenix.lafaso.search.model.request.SearchSuggestParam;
import com.jalsalia.search.model.request.ThridCartSizeParam;
import com.jalsalia.search.model.result.AbsSearchResult;
import com.jalsalia.search.model.result.HotWordResult;
import com.jalsalia.search.model.result.SearchSuggestResult;
import com.jalsalia.search.model.result.ThridCartSizeResult;

public class SearchManager {
	/**
	 * 获取热词
	 * 
	 * @param param
	 * @param callback
	 */
	public void getHotWord(HotWordParam param, VipAPICallback callback) {
		AQueryCallbackUtil.get(APIConfig.GET_HOT_WORD, param,
				HotWordResult.class, callback);
	}

	/**
	 * 搜索数据
	 * 
	 * @param param
	 *            搜索参数
	 * @param resultType
	 *            搜索结果类型
	 * @param callback
	 */
	public <R extends AbsSearchResult> void search(SearchParam param,
			Class<R> resultType, VipAPICallback callback) {
		// resultType lets each caller choose its own AbsSearchResult subclass for parsing the
		// search response.
		AQueryCallbackUtil.get(APIConfig.POST_SEARCH, param, resultType, callback);
	}

	/**
	 * 搜索联想
	 * 
	 * @param parm
	 * @param callback
	 */
	public void requestSuggestList(SearchSuggestParam parm,
			VipAPICallback callback) {
		AQueryCallbackUtil.get(APIConfig.POST_SEARCH_SUGGEST,
				parm, SearchSuggestResult.class, callback);
	}

	public void getThridCartSizeList(String catName3, VipAPICallback callback) {
		// The third-level category name is sent as the keyword, together with a fixed app id and
		// the warehouse key of the current app context; the address is built from URL_PREFIX
		// rather than taken from an APIConfig constant.
		ThridCartSizeParam param = new ThridCartSizeParam();
		param.keyword = catName3;
		param.app_id = "m";
		param.warehouse = WareHouseHelper.getWareHouseKey(BaseApplication
				.getAppContext());
		AQueryCallbackUtil.get(APIConfig.URL_PREFIX + "goods/get_thirdcat_size/v1", 
				param, ThridCartSizeResult.class, callback);
	}
}
