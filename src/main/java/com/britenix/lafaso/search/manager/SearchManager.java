package com.britenix.lafaso.search.manager;

import com.synerel.sdk.api.APIConfig;
import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.warehouse.WareHouseHelper;
import com.britenix.lafaso.search.model.request.HotWordParam;
import com.britenix.lafaso.search.model.request.SearchParam;
import com.britenix.lafaso.search.model.request.SearchSuggestParam;
import com.britenix.lafaso.search.model.request.ThridCartSizeParam;
import com.britenix.lafaso.search.model.result.AbsSearchResult;
import com.britenix.lafaso.search.model.result.HotWordResult;
import com.britenix.lafaso.search.model.result.SearchBrandResult;
import com.britenix.lafaso.search.model.result.SearchSuggestResult;
import com.britenix.lafaso.search.model.result.ThridCartSizeResult;

/**
 * Maps each search-related call to an AQueryCallbackUtil GET on a fixed endpoint, together with
 * the class to decode the reply into; results arrive through the VipAPICallback the caller passes
 * in.
 */
public class SearchManager {
	public void getHotWord(HotWordParam param, VipAPICallback callback) {
		AQueryCallbackUtil.get(APIConfig.GET_HOT_WORD, param,
				HotWordResult.class, callback);
	}

	/**
	 * The caller chooses the result class, so one endpoint can decode into different
	 * AbsSearchResult subtypes.
	 */
	public <R extends AbsSearchResult> void search(SearchParam param,
			Class<R> clz, VipAPICallback callback) {
		AQueryCallbackUtil.get(APIConfig.POST_SEARCH, param, clz, callback);
	}

	public void requestSuggestList(SearchSuggestParam param,
			VipAPICallback callback) {
		AQueryCallbackUtil.get(APIConfig.POST_SEARCH_SUGGEST, param,
				SearchSuggestResult.class, callback);
	}

	/**
	 * The parameters are built here: the keyword, app_id "m" and the warehouse key for the app
	 * context. The endpoint is URL_PREFIX plus a fixed path.
	 */
	public void getThridCartSizeList(String key, VipAPICallback callback) {
		ThridCartSizeParam param = new ThridCartSizeParam();
		param.keyword = key;
		param.app_id = "m";
		param.warehouse = WareHouseHelper.getWareHouseKey(BaseApplication.getAppContext());
		AQueryCallbackUtil.get(APIConfig.URL_PREFIX + "goods/get_thirdcat_size/v1",
				param, ThridCartSizeResult.class, callback);
	}

	/**
	 * Uses the same parameter type as the size lookup but leaves app_id unset.
	 */
	public void getBrandListByKey(String key, VipAPICallback callback) {
		ThridCartSizeParam param = new ThridCartSizeParam();
		param.keyword = key;
		param.warehouse = WareHouseHelper.getWareHouseKey(BaseApplication.getAppContext());
		AQueryCallbackUtil.get(APIConfig.GET_BRAND_BY_KEY, param,
				SearchBrandResult.class, callback);
	}
}
