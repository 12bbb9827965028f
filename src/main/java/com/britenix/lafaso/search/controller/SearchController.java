/*
 * Routes search requests to their back ends. Search, suggestion, hot word and brand queries go to
 * the SearchManager that SearchCreator supplies on each call. History calls go to a HistoryManager
 * created on first use. The recommend list is fetched directly over HTTP from a fixed URL. Hot
 * words are cached in memory after the first non-empty response. The first word is broadcast
 * locally and the rest are handed to the callback.
 */
package com.britenix.lafaso.search.controller;

import android.content.Intent;

import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.base.utils.BaseConfig;
import com.synerel.sdk.base.utils.jsonpersistence.JsonPersistence;
import com.britenix.lafaso.search.Constants;
import com.britenix.lafaso.search.custom.SearchCreator;
import com.britenix.lafaso.search.manager.HistoryManager;
import com.britenix.lafaso.search.manager.SearchManager;
import com.britenix.lafaso.search.model.entity.HighLightWord;
import com.britenix.lafaso.search.model.entity.HistoryRecord;
import com.britenix.lafaso.search.model.request.HotWordParam;
import com.britenix.lafaso.search.model.request.SearchParam;
import com.britenix.lafaso.search.model.request.SearchRecommendParam;
import com.britenix.lafaso.search.model.request.SearchSuggestParam;
import com.britenix.lafaso.search.model.result.AbsSearchResult;
import com.britenix.lafaso.search.model.result.SearchRecommendResult;

import java.util.ArrayList;

/**
 * 搜索模块的Controller 对缓存以及接口进行封装 向外提供统一 的调用形式
 */
public class SearchController {
    /**
     * Always read this through getHistoryManager, which creates it on first use.
     */
    private HistoryManager mHistoryManager;
    /**
     * Built once per instance from BaseConfig.DOMAIN when the controller is constructed.
     */
    private String URL= BaseConfig.DOMAIN +"/neptune/handpick_list/v1";
    /**
     * Hot word cache. It stays empty until a successful non-empty fetch, and index 0 is never
     * passed to callbacks.
     */
    private ArrayList<HighLightWord> mHotWords = new ArrayList<HighLightWord>();

    private HistoryManager getHistoryManager() {
        if (mHistoryManager == null) {
            mHistoryManager = new HistoryManager();
        }
        return mHistoryManager;
    }

    /**
     * The manager is looked up on every call, so callers always use whatever SearchCreator returns
     * now.
     */
    private SearchManager getManager() {
        return SearchCreator.getSearchManager();
    }

    public <R extends AbsSearchResult> void search(SearchParam param, Class<R> clz, VipAPICallback callback) {
        // This overwrites any value the caller set, and it changes the passed param object itself.
        param.setBeauty("2");//beauty参数始终传2
        getManager().search(param, clz, callback);
    }

    public void requestSuggestList(SearchSuggestParam param, VipAPICallback callback) {
        getManager().requestSuggestList(param, callback);
    }


    public void requestHotWord(HotWordParam param, final VipAPICallback callback) {
        // Cache hit: no network request is made.
        if(!mHotWords.isEmpty()){
            // Index 0 is reserved for the broadcast, so the callback needs at least two words. For
            // example, with three cached words the callback receives words 1 and 2; with one word
            // it is never called.
            if (callback!= null && mHotWords.size() > 1) {
                // Posting makes the callback run after this method returns, and after the
                // broadcast below has been sent.
                BaseApplication.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // subList returns a view backed by mHotWords, not a copy.
                        callback.onSuccess(mHotWords.subList(1, mHotWords.size()));
                    }
                });
            }
            // The broadcast is sent on every cache hit, even when callback is null.
            Intent it = new Intent(Constants.ACTION_REFRESH_HOT_WORD);
            it.putExtra(Constants.TAG_FIRST_KEY_WORD,mHotWords.get(0).word);
            LocalBroadcasts.sendLocalBroadcast(it);
        }else {
            // Cache miss: the words are fetched, and the result is cached only when it is a
            // non-empty list.
            getManager().getHotWord(param, new VipAPICallback() {
                @Override
                public void onSuccess(final Object data) {
                    // Null or non-ArrayList data is dropped silently. Neither onSuccess nor
                    // onFailed reaches the caller.
                    if(data!=null && data instanceof ArrayList){
                        // Clearing first means the cache holds only the latest response.
                        mHotWords.clear();
                        if (data != null) {
                            ArrayList<HighLightWord> tempList = (ArrayList<HighLightWord>) data;
                            // An empty response leaves the cache empty and sends no broadcast, so
                            // the next call fetches again.
                            if (!tempList.isEmpty()) {
                                for (HighLightWord hw : tempList) {
                                    mHotWords.add(hw);
                                }
                                //接口成功请求成功之后,向外广播，用于更新首页的热词
                                Intent it = new Intent(Constants.ACTION_REFRESH_HOT_WORD);
                                it.putExtra(Constants.TAG_FIRST_KEY_WORD, mHotWords.get(0).word);
                                LocalBroadcasts.sendLocalBroadcast(it);
                            }
                            // Unlike the cache-hit path, this is called directly on the manager's
                            // callback thread instead of being posted.
                            if (callback != null && mHotWords.size() > 1) {
                                callback.onSuccess(mHotWords.subList(1, mHotWords.size()));
                            }
                        }
                    }
                }
                @Override
                public void onFailed(VipAPIStatus status) {
                    // The cache is left untouched, so the next call retries the fetch.
                    if (callback != null) {
                        callback.onFailed(status);
                    }
                }
            });
        }

    }

    public void clearHistory() {
        getHistoryManager().clear();
    }

    public void getHistoryRecord(JsonPersistence.JsonPersistenceCallback callback) {
        getHistoryManager().getHistoryRecord(callback);
    }

    public void addHistory(String keyWord) {
        getHistoryManager().addRecord(keyWord);
    }

    public void updateHistoryRecord(HistoryRecord record) {
        getHistoryManager().updateRecord(record);
    }




    public void requestRecommendList(SearchRecommendParam param, VipAPICallback callback){
        // This bypasses SearchManager and its caching, and requests the list directly from the
        // fixed URL.
        AQueryCallbackUtil.get(URL,param,SearchRecommendResult.class,callback);
    }

    public void getBrandListByKey(String keyword, VipAPICallback callback) {
        getManager().getBrandListByKey(keyword, callback);
    }

}
