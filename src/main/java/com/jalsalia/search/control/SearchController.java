/*
 * Front for search operations that the UI calls. Searches and suggestion requests go straight to
 * the SearchManager returned by SearchCreator. Hot words are fetched once and cached in this
 * instance. After that, each request is answered from the cache: the first word goes out as a
 * local broadcast and the remaining words go to the callback. History calls are forwarded to a
 * HistoryManager that is created on first use.
 */
package com.jalsalia.search.control;

import android.content.Intent;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.base.utils.jsonpersistence.JsonPersistence;
import com.jalsalia.search.Constants;
import com.jalsalia.search.custom.SearchCreator;
import com.jalsalia.search.manager.HistoryManager;
import com.jalsalia.search.manager.SearchManager;
import com.jalsalia.search.model.entity.HighLightWord;
import com.britenix.lafaso.search.model.entity.HistoryRecord;
import com.jalsalia.search.model.request.HotWordParam;
import com.britenix.lafaso.search.model.request.SearchParam;
import com.britenix.lafaso.search.model.request.SearchSuggestParam;
import com.jalsalia.search.model.result.AbsSearchResult;

import java.util.ArrayList;

/**
 * 搜索管理类
 */
public class SearchController {
    /**
     * Cache for hot words. The first entry feeds the refresh broadcast and the rest feed callers.
     * Once it is filled, requestHotWord answers from it and does not call the manager again.
     */
    private ArrayList<HighLightWord> mHotWords = new ArrayList<HighLightWord>();

    private HistoryManager mHistoryManager;

    /**
     * Lazily creates a single HistoryManager per controller, so all four history methods share one
     * instance.
     */
    private HistoryManager getHistoryManager() {
        if (mHistoryManager == null) {
            mHistoryManager = new HistoryManager();
        }
        return mHistoryManager;
    }

    /**
     * Not cached: the manager is looked up on every call, so a manager installed later through
     * SearchCreator.setManager takes effect immediately.
     */
    private SearchManager getManager() {
        return SearchCreator.getSearchManager();
    }

    public <R extends AbsSearchResult> void search(final SearchParam requestParam,
                                                   Class<R> resultClass,
                                                   VipAPICallback callBack) {
        // Overwrites any value the caller set for this flag with "1" before delegating, so every
        // search made through this controller carries it.
        requestParam.setBeauty("1");
        getManager().search(requestParam, resultClass, callBack);
    }

    /**
     * 请求搜索联想词
     *
     * @param param    SearchSuggestParam
     * @param callBack VipAPICallback
     */
    public void requestSuggestList(SearchSuggestParam param, VipAPICallback callBack) {
        getManager().requestSuggestList(param, callBack);
    }

    /**
     * 请求搜索热词
     *
     * @param param    HotWordParam
     * @param callBack VipAPICallback
     */
    public void requestHotWord(HotWordParam param, final VipAPICallback callBack) {
        // Cached path. With cache [A, B, C], the broadcast carries A.word and the callback gets
        // [B, C].
        if (!this.mHotWords.isEmpty()) {
            if (callBack != null) {
                // With exactly one cached word, only the broadcast is sent and the callback is
                // never invoked.
                if (mHotWords.size() > 1) {
                    final VipAPICallback apiCallback = callBack;
                    // The callback is posted to the application handler rather than called inline,
                    // so it runs after requestHotWord returns.
                    BaseApplication.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            // subList returns a view backed by mHotWords, not a separate list.
                            apiCallback.onSuccess(mHotWords.subList(1, mHotWords.size()));
                        }
                    });
                }
            }
            Intent intent = new Intent(Constants.ACTION_REFRESH_HOT_WORD);
            intent.putExtra(Constants.TAG_FIRST_KEY_WORD, mHotWords.get(0).word);
            LocalBroadcasts.sendLocalBroadcast(intent);
        } else {
            getManager()
                    .getHotWord(
                            param,
                            new VipAPICallback() {
                                @Override
                                public void onSuccess(Object responseData) {
                                    // A null response or one that is not an ArrayList is ignored,
                                    // and in that case callBack is never called.
                                    if (null != responseData &&
                                            responseData instanceof ArrayList) {
                                        // The cache is emptied before copying, so it holds exactly
                                        // the latest response. An empty response leaves the cache
                                        // empty, and the next request fetches again.
                                        mHotWords.clear();
                                        if (null != responseData) {
                                            ArrayList<HighLightWord> data = (ArrayList<HighLightWord>) responseData;
                                            if (!data.isEmpty()) {
                                                for (HighLightWord highLightWord : data) {
                                                    mHotWords.add(highLightWord);
                                                }
                                                // The broadcast is sent before the callback,
                                                // matching the order of the cached path.
                                                Intent intent = new Intent(
                                                        Constants.ACTION_REFRESH_HOT_WORD);
                                                intent.putExtra(Constants.TAG_FIRST_KEY_WORD, mHotWords.get(0).word);
                                                LocalBroadcasts.sendLocalBroadcast(intent);
                                            }
                                            // As in the cached path, the callback only receives
                                            // words after the first, and only when at least two
                                            // arrived.
                                            if (callBack != null) {
                                                if (mHotWords.size() > 1) {
                                                    callBack.onSuccess(mHotWords.subList(1, mHotWords.size()));
                                                }
                                            }
                                        }
                                    }
                                }

                                @Override
                                public void onFailed(VipAPIStatus apiStatus) {
                                    // Failures are passed through unchanged and leave the cache
                                    // untouched.
                                    if (callBack != null) {
                                        callBack.onFailed(apiStatus);
                                    }
                                }
                            });
        }
    }

    /**
     * 清除历史记录
     */
    public void clearHistory() {
        getHistoryManager().clear();
    }

    /**
     * 获取历史记录
     */
    public void getHistoryRecord(JsonPersistence.JsonPersistenceCallback callBack) {
        getHistoryManager().getHistoryRecord(callBack);
    }

    /**
     * 新增历史记录
     *
     * @param key
     */
    public void addHistory(String key) {
        getHistoryManager().addRecord(key);
    }

    public void updateHistoryRecord(HistoryRecord history) {
        getHistoryManager().updateRecord(history);
    }

}
