/*
 * A SearchController subclass that overrides only requestRecommendList. It uses its own URL field,
 * built from the same domain and path as the parent's, so the request it sends is the same.
 */
package com.britenix.lafaso.search.controller;

import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.base.utils.BaseConfig;
import com.britenix.lafaso.search.model.request.SearchRecommendParam;
import com.britenix.lafaso.search.model.result.SearchRecommendResult;

/**
 * 搜索模块的Controller 对缓存以及接口进行封装 向外提供统一 的调用形式
 */
public class SearchControllerEx extends SearchController{

    /**
     * This private field hides the parent's private URL. Both hold the same value.
     */
    private String URL= BaseConfig.DOMAIN +"/neptune/handpick_list/v1";
    @Override
    public void requestRecommendList(SearchRecommendParam param, VipAPICallback callback){
        AQueryCallbackUtil.get(URL,param,SearchRecommendResult.class,callback);

    }
}
