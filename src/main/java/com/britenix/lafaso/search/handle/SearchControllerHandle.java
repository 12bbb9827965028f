/*
 * Runs paged keyword searches and suggestion lookups for a search screen and reports each outcome,
 * with a status code, to the registered ISearchCallback. fireSearch, onSortClick and onLoadMore
 * set the keyword, sort and page state, and then requestData asks the controller for the next
 * page. The async reply wraps each item in a list model, fires a statistics event and passes the
 * models on. setResultClz must be called before any request, because requestData throws while
 * mType is null. mShowTipList links searches to fireGetSuggest so that the next suggestion request
 * after certain searches is skipped.
 */
package com.britenix.lafaso.search.handle;

import android.text.TextUtils;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.utils.StringUtils;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.statistics.CpEvent;
import com.britenix.lafaso.R;
import com.britenix.lafaso.search.Constants;
import com.britenix.lafaso.search.SearchConfig;
import com.britenix.lafaso.search.controller.SearchController;
import com.britenix.lafaso.search.custom.SearchCreator;
import com.britenix.lafaso.search.listener.ISearchCallback;
import com.britenix.lafaso.search.listener.ISearcher;
import com.britenix.lafaso.search.model.entity.HistoryRecord;
import com.britenix.lafaso.search.model.entity.SearchListDataTypeModel;
import com.britenix.lafaso.search.model.request.SearchParam;
import com.britenix.lafaso.search.model.request.SearchSuggestParam;
import com.britenix.lafaso.search.model.result.AbsSearchResult;
import com.britenix.lafaso.search.ui.widget.xlist.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchControllerHandle<T extends AbsSearchResult> implements
		ISearcher, XListView.IXListViewListener {

	/**
	 * Pages are 1-based; an mCurPage of 0 means that nothing has been loaded yet.
	 */
	public static final int FIRST_PAGE = 1;
	private SearchController mController;
	private ISearchCallback<ArrayList<SearchListDataTypeModel>> mCallback;

	/**
	 * Last page number that got a successful reply; it is set only in onSuccess, so after a
	 * failure the next load-more asks for the same page again.
	 */
	private int mCurPage = 0;
	private String mLabelName = "";
	private String mKeyWord = "";
	private String mSort;

	/**
	 * Suggestion lists keyed by the exact input string, filled by successful suggest replies and
	 * emptied only by clear.
	 */
	private HashMap<String, List<String>> mTipsCache = new HashMap<String, List<String>>();
	/**
	 * When false, the next non-empty fireGetSuggest sends no request and just sets this back to
	 * true, so exactly one suggestion lookup is skipped.
	 */
	private boolean mShowTipList = true;
	private Class<T> mType;

	/**
	 * Optional filters that are copied into the request only when non-empty; they stay set across
	 * searches until a setter overwrites them.
	 */
	private String sizeName;
	private String catName3;
	private String snArray;
	private String minPrice;
	private String maxPrice;

	public void setResultClz(Class<T> itemType) {
		this.mType = itemType;
	}

	public SearchControllerHandle() {
		mController = SearchCreator.getSearchController();
	}

	/**
	 * The callback is told first; then the page resets to 0 so that requestData fetches page 1 for
	 * the new keyword.
	 */
	public void startSearch(String keyWord, SearchSource source) {
		if (mCallback != null) {
			mCallback.onStartSearch(keyWord, source);
		}
		mKeyWord = keyWord;
		mCurPage = 0;
		requestData();
	}

	public void setSizeName(String sizeName) {
		this.sizeName = sizeName;
	}

	public void setCatName3(String catName3) {
		this.catName3 = catName3;
	}

	public void setSnArray(String snArray) {
		this.snArray = snArray;
	}

	public void setMinPrice(String minPrice) {
		this.minPrice = minPrice;
	}

	public void setMaxPrice(String maxPrice) {
		this.maxPrice = maxPrice;
	}

	/**
	 * Afterwards requestData passes null for both sort and label.
	 */
	public void resetSort() {
		mSort = null;
		mLabelName = null;
	}

	public void requestData() {
		if (mType == null) {
			throw new RuntimeException("mResultClz must be init");
		}

		// Next page to fetch, for example 3 after page 2 has loaded; it is captured as final so
		// each callback reports the page it asked for.
		final int page = mCurPage + 1;
		SearchParam param = new SearchParam(mKeyWord, page,
				SearchConfig.LIMIT, mLabelName, mSort);
		if (!StringUtils.isEmpty(sizeName)) {
			param.setSizeName(sizeName);
		}
		if (!StringUtils.isEmpty(catName3)) {
			param.setCatName3(catName3);
		}
		if (!StringUtils.isEmpty(snArray)) {
			param.setBrandStoreSn(snArray);
		}
		if (!StringUtils.isEmpty(maxPrice)) {
			param.setMaxPrice(maxPrice);
		}
		if (!StringUtils.isEmpty(minPrice)) {
			param.setMinPrice(minPrice);
		}
		mController.search(param, mType, new VipAPICallback() {
			@Override
			public void onSuccess(Object data) {
				super.onSuccess(data);
				// The page advances even on an empty reply, so an empty page 3 still leaves
				// mCurPage at 3.
				mCurPage = page;
				int code = Constants.ERR_OK;
				ArrayList<SearchListDataTypeModel> models = new ArrayList<SearchListDataTypeModel>();
				List<T> curList = null;
				// If data is not a List, the cast throws, curList stays null and the reply is
				// handled as empty.
				try {
					curList = (List<T>) data;
				} catch (Exception e) {
					e.printStackTrace();
				}
				boolean empty = curList == null || curList.isEmpty();
				if (!empty) {
					for (int i = 0; i < curList.size(); i++) {
						SearchListDataTypeModel<T> model = new SearchListDataTypeModel<T>();
						model.setData(curList.get(i));
						model.setType(0);
						models.add(model);
					}
					// The statistics event tags the keyword with search_result 1 for hits, 0 for
					// no hits and 2 for failures.
					CpEvent.trig(Constants.CP_SEARCH,
							"{\"search_word\":\""
									+ mKeyWord
									+ "\", \"search_result\":\"1\"}");
				} else {
					// ERR_FLITER_EMPTY is chosen only when page 1 comes back empty while
					// mLabelName equals the special filter label string; any other empty reply
					// keeps ERR_OK.
					if ((empty && page == FIRST_PAGE)
							&& (!TextUtils.isEmpty(mLabelName) && mLabelName
									.equals(BaseApplication.getAppContext()
											.getString(
													R.string.search_fliter_laber_specail)))) {
						// nothing found under the special filter label
						code = Constants.ERR_FLITER_EMPTY;
						CpEvent.trig(Constants.CP_SEARCH,
								"{\"search_word\":\""
										+ mKeyWord
										+ "\", \"search_result\":\"0\"}");
					} else {
						CpEvent.trig(Constants.CP_SEARCH,
								"{\"search_word\":\""
										+ mKeyWord
										+ "\", \"search_result\":\"0\"}");
					}
				}
				if (mCallback != null) {
					// An empty page after the first is reported as ERR_LAST_PAGE with null data,
					// while an empty first page is reported with its code and an empty, non-null
					// model list.
					if (empty && page > FIRST_PAGE) {
						mCallback.onSearchResult(
								Constants.ERR_LAST_PAGE, mCurPage,
								mKeyWord, null);
					} else {
						mCallback.onSearchResult(
								code, page,
								mKeyWord, models);
					}
				}
			}

			@Override
			public void onFailed(VipAPIStatus error) {
				// mCurPage is left unchanged, so a retry asks for the same page; a toast with the
				// error message and a status-2 statistics event follow.
				if (mCallback != null) {
					mCallback.onSearchResult(
							Constants.ERR_GET_FAILED, page,
							mKeyWord, null);
				}
				ToastUtils.showToast(error.getMessage());
				CpEvent.trig(Constants.CP_SEARCH, "{\"search_word\":\"" + mKeyWord
						+ "\", \"search_result\":\"2\"}");
			}

			@Override
			public void onNetWorkError(VipAPIStatus error) {
				// Network errors only notify the callback: there is no toast and no statistics
				// event.
				if (mCallback != null) {
					mCallback.onSearchResult(
							Constants.ERR_NET_WORK, page,
							mKeyWord, null);
				}
			}
		});
	}

	@Override
	public void onSortClick(int sortId, int state) {
		// SORT_1 sorts by price and SORT_2 by sales, using the "_a" suffix for state 0 and "_d"
		// for any other state; both restart from page 1 and skip the next suggestion request.
		// SORT_3 and SORT_4 only delegate to the callback and fetch nothing.
		switch (sortId) {
		case ISearcher.SORT_1:
			if (state == 0) {
				mSort = "price_a";
			} else {
				mSort = "price_d";
			}
			mShowTipList = false;
			if (mCallback != null) {
				mCallback.onStartSearch(mKeyWord,
						ISearcher.SearchSource.SEARCH_REFRESH);
			}
			mCurPage = 0;
			requestData();
			break;
		case ISearcher.SORT_2:
			if (state == 0) {
				mSort = "sale_a";
			} else {
				mSort = "sale_d";
			}
			mShowTipList = false;
			if (mCallback != null) {
				mCallback.onStartSearch(mKeyWord,
						ISearcher.SearchSource.SEARCH_REFRESH);
			}
			mCurPage = 0;
			requestData();
			break;
		case ISearcher.SORT_3:
			if (mCallback != null) {
				mCallback.onSearchFilter(mKeyWord,
						ISearcher.SearchSource.SEARCH_REFRESH);
			}
			break;
		case ISearcher.SORT_4:
			if (mCallback != null) {
				mCallback.onSearchBrand(mKeyWord,
						ISearcher.SearchSource.SEARCH_REFRESH);
			}
			break;
		default:
			break;
		}
	}

	public void setSearchCallback(ISearchCallback<ArrayList<SearchListDataTypeModel>> callback) {
		mCallback = callback;
	}

	/**
	 * A cache hit is answered synchronously with ERR_OK; a miss asks for up to SearchConfig.LIMIT
	 * suggestions and caches the reply under the same key.
	 */
	public void requestSuggest(final String key) {
		List<String> list = mTipsCache.get(key);
		if (list != null) {
			if (mCallback != null) {
				mCallback.onSuggestResult(Constants.ERR_OK, list);
			}
			return;
		}
		SearchSuggestParam param = new SearchSuggestParam(key,
				SearchConfig.LIMIT, 0);
		mController.requestSuggestList(param, new VipAPICallback() {
			@Override
			public void onSuccess(Object list) {
				List<String> curList = (List<String>) list;
				mTipsCache.put(key, curList);
				if (mCallback != null) {
					mCallback.onSuggestResult(Constants.ERR_OK, curList);
				}
			}

			@Override
			public void onFailed(VipAPIStatus error) {
				if (mCallback != null) {
					mCallback.onSuggestResult(
							Constants.ERR_GET_FAILED, null);
				}
			}

			@Override
			public void onNetWorkError(VipAPIStatus error) {
				if (mCallback != null) {
					mCallback.onSuggestResult(
							Constants.ERR_NET_WORK, null);
				}
			}
		});
	}

	/**
	 * With the callback dropped, the null checks make any reply still in flight do nothing.
	 */
	public void clear() {
		mCallback = null;
		mTipsCache.clear();
	}

	@Override
	public void fireSearch(String keyWord, SearchSource searchSource,
			Object obj) {
		// Empty keywords are ignored entirely. A history pick needs obj to be its HistoryRecord,
		// whose timestamp is refreshed. Hot-word and suggestion picks are added to history and
		// skip the next suggestion request. Other sources are added to history and keep
		// suggestions on.
		if (!TextUtils.isEmpty(keyWord)) {
			if (searchSource == SearchSource.SEARCH_HISTORY) {
				mShowTipList = false;
				HistoryRecord record = (HistoryRecord) obj;
				record.setTimeStamp(System.currentTimeMillis());
				SearchCreator.getSearchController()
						.updateHistoryRecord(record);
			} else if (searchSource == SearchSource.SEARCH_HOTWORD
					|| searchSource == SearchSource.SEARCH_SUGGEST) {
				SearchCreator.getSearchController().addHistory(keyWord);
				mShowTipList = false;
			} else {
				SearchCreator.getSearchController().addHistory(keyWord);
				mShowTipList = true;
			}

			if (mCallback != null) {
				mCallback.onClickSearch();
			}
			startSearch(keyWord, searchSource);
		}
	}

	@Override
	public void fireGetSuggest(String key) {
		if (!TextUtils.isEmpty(key)) {
			if (mShowTipList) {
				requestSuggest(key);
			} else {
				mShowTipList = true;
			}
		}
	}

	@Override
	public void onTitleClean() {
		if (mCallback != null) {
			mCallback.onTitleEmpty();
		}
	}

	@Override
	public void onRefresh() {
	}

	/**
	 * Fetches mCurPage + 1 with the current keyword, sort and filters.
	 */
	@Override
	public void onLoadMore() {
		requestData();
	}
}
