/*
 * Drives a paged product search and keyword suggestions for a search screen, turning server
 * results into list rows and reporting them to one ISearchCallback. Entry points such as
 * fireSearch, onSortClick and onLoadMore either reset or keep the page counter and then call
 * requestData, which builds a SearchParam from the keyword, sort, label and optional filters.
 * setResultClz must be called before any search, and setSearchCallback before results are wanted;
 * clear drops the callback and the suggestion cache. Every piece of state lives in instance fields
 * that the async callbacks read and write when they complete.
 */
package com.jalsalia.search.handle;

import android.text.TextUtils;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.utils.StringUtils;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.statistics.CpEvent;
import com.jalsalia.search.Constants;
import com.jalsalia.search.R;
import com.jalsalia.search.SearchConfig;
import com.jalsalia.search.control.SearchController;
import com.jalsalia.search.custom.SearchCreator;
import com.jalsalia.search.listener.ISearchCallback;
import com.jalsalia.search.listener.ISearcher;
import com.britenix.lafaso.search.model.entity.HistoryRecord;
import com.britenix.lafaso.search.model.entity.SearchListDataTypeModel;
import com.britenix.lafaso.search.model.request.SearchParam;
import com.britenix.lafaso.search.model.request.SearchSuggestParam;
import com.jalsalia.search.model.result.AbsSearchResult;
import com.britenix.lafaso.search.ui.widget.xlist.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchControllerHandle<T extends AbsSearchResult> implements
		ISearcher, XListView.IXListViewListener {

	public static final int FIRST_PAGE = 1;
	/**
	 * Last page loaded successfully; 0 means none yet, so the next request asks for page 1.
	 */
	private int mCurPage = 0;

	/**
	 * Result class handed to the controller for parsing; requestData throws while it is null.
	 */
	private Class<T> mType;

	private SearchController mController;
	private ISearchCallback<ArrayList<SearchListDataTypeModel>> mCallback;
	private String mLabelName = "";
	private String mKeyWord = "";

	/**
	 * Suggestions keyed by the exact typed text, kept until clear.
	 */
	private HashMap<String, List<String>> mTipsCache = new HashMap<String, List<String>>();

	/** 三级分类获得商品商品参数 */
	private String sizeName;

	/** 三级分类获得商品商品参数 */
	private String catName3;

	/** 是否显示历史记录/联想词列表 */
	private boolean mShowTipList = true;

	/**
	 * Sort key sent with every request; null after resetSort.
	 */
	private String mSort;

	public SearchControllerHandle() {
		mController = SearchCreator.getSearchController();
	}

	/**
	 * 设置返回实体类型，请求数据前必须设置
	 * 
	 * @param clz
	 */
	public void setResultClz(Class<T> clz) {
		mType = clz;
	}

	/**
	 * 设置关键字，开始请求数据
	 * 
	 * @param keyWord
	 * @param source
	 */
	public void startSearch(String keyWord, SearchSource source) {
		if (mCallback != null) {
			mCallback.onStartSearch(keyWord, source);
		}
		// Resetting the page to 0 makes requestData ask for FIRST_PAGE, so the list restarts
		// instead of appending.
		mKeyWord = keyWord;
		mCurPage = 0;
		requestData();
	}

	/**
	 * 设置sizeName过滤参数
	 * 
	 * @param sizeName
	 */
	public void setSizeName(String sizeName) {
		this.sizeName = sizeName;
	}

	/**
	 * 设置catName3过滤参数
	 * 
	 * @param catName3
	 */
	public void setCatName3(String catName3) {
		this.catName3 = catName3;
	}

	/**
	 * 重置排序规则
	 */
	public void resetSort() {
		mSort = null;
		mLabelName = null;
	}

	/**
	 * 请求下一页数据
	 */
	public void requestData() {
		if (mType == null) {
			throw new RuntimeException("mResultClz must be init");
		}
		// The page is computed here but mCurPage only moves in onSuccess, so a failed or
		// network-error request leaves it unchanged and a later load-more asks for the same page
		// again.
		final int page = mCurPage + 1;
		final SearchParam searchParam = new SearchParam(mKeyWord, page,
				SearchConfig.LIMIT, mLabelName, mSort);

		// Null or empty filters are left off the request.
		if (!StringUtils.isEmpty(sizeName)) {
			searchParam.setSizeName(sizeName);
		}

		if (!StringUtils.isEmpty(catName3)) {
			searchParam.setCatName3(catName3);
		}

		mController.search(searchParam, mType, new VipAPICallback() {
			@Override
			public void onSuccess(Object taskSucess) {
				super.onSuccess(taskSucess);
				mCurPage = page;
				int typeCode = Constants.ERR_OK;
				ArrayList<SearchListDataTypeModel> data = new ArrayList<SearchListDataTypeModel>();
				List<T> list = null;
				boolean isEmpty = true;
				try {
					list = (List<T>) taskSucess;
				} catch (Exception e) {
					e.printStackTrace();
				}
				// A null list counts as empty, the same as a list with no items.
				isEmpty = list == null || list.isEmpty() ? true : false;

				if (!isEmpty) {
					for (int i = 0; i < list.size(); i++) {
						SearchListDataTypeModel<T> searchListDataTypeModel = new SearchListDataTypeModel<T>();
						searchListDataTypeModel.setData(list.get(i));
						searchListDataTypeModel
								.setType(0);
						data.add(searchListDataTypeModel);
					}
					// A non-empty page fires an analytics event with search_result 1; empty pages
					// send 0 and failures send 2, while network errors send none.
					String cpStr = "{\"search_word\":\"" + mKeyWord
							+ "\", \"search_result\":\"1\"}";
					CpEvent.trig(Constants.CP_SEARCH, cpStr);
				} else if (isEmpty && page == FIRST_PAGE
						&& !TextUtils.isEmpty(mLabelName)
						&& mLabelName.equals(BaseApplication
								.getAppContext()
								.getString(
										R.string.search_fliter_laber_specail))) {
					// Only an empty first page under the label matching the special filter string
					// resource is reported as ERR_FLITER_EMPTY; other empty results keep ERR_OK.
					typeCode = Constants.ERR_FLITER_EMPTY;
					String cpStr = "{\"search_word\":\"" + mKeyWord
							+ "\", \"search_result\":\"0\"}";
					CpEvent.trig(Constants.CP_SEARCH, cpStr);
				} else {
					String cpStr = "{\"search_word\":\"" + mKeyWord
							+ "\", \"search_result\":\"0\"}";
					CpEvent.trig(Constants.CP_SEARCH, cpStr);
				}
				if (mCallback != null) {
					// Example: an empty page 1 reports typeCode with an empty list, but an empty
					// page 3 reports ERR_LAST_PAGE with null data, and mCurPage has still become
					// 3.
					if (!isEmpty || page == FIRST_PAGE) {
						mCallback.onSearchResult(typeCode, mCurPage, mKeyWord,
								data);
					} else {
						// 没有更多数据
						mCallback.onSearchResult(
								Constants.ERR_LAST_PAGE, mCurPage,
								mKeyWord, null);
					}

				}
			}

			@Override
			public void onFailed(VipAPIStatus error) {
				if (mCallback != null) {
					// Reports the attempted page rather than mCurPage, and also shows the server
					// message as a toast.
					mCallback.onSearchResult(Constants.ERR_GET_FAILED, page,
							mKeyWord, null);
				}
				ToastUtils.showToast(error.getMessage());
				String cpStr = "{\"search_word\":\"" + mKeyWord
						+ "\", \"search_result\":\"2\"}";
				CpEvent.trig(Constants.CP_SEARCH, cpStr);

			}

			@Override
			public void onNetWorkError(VipAPIStatus error) {
				if (mCallback != null) {
					mCallback.onSearchResult(Constants.ERR_NET_WORK,
							page, mKeyWord, null);
				}
			}
		});
	}

	@Override
	public void onSortClick(int sortId, int state) {
		// Tabs SORT_1 and SORT_2 set a price or sales sort, where SORT_STATE_1 selects the "_a"
		// key and any other state the "_d" key, then restart from page 1; SORT_3 only asks the
		// callback to open filtering and requests nothing.
		switch (sortId) {
		case SORT_1:
			if (state == SORT_STATE_1) {
				mSort = "price_a";
			} else {
				mSort = "price_d";
			}
			// Cleared so that the next fireGetSuggest call is swallowed instead of fetching
			// suggestions.
			mShowTipList = false;
			if (mCallback != null) {
				mCallback.onStartSearch(mKeyWord,
						ISearcher.SearchSource.SEARCH_REFRESH);
			}
			mCurPage = 0;
			requestData();
			break;
		case SORT_2:
			if (state == SORT_STATE_1) {
				mSort = "sale_a";
			} else {
				mSort = "sale_d";
			}
			mShowTipList = false;
			if (mCallback != null) {
				mCallback
						.onStartSearch(mKeyWord, SearchSource.SEARCH_REFRESH);
			}
			mCurPage = 0;
			requestData();
			break;
		case SORT_3:
			if (mCallback != null) {
				mCallback.onSearchFilter(mKeyWord,
						ISearcher.SearchSource.SEARCH_REFRESH);
			}
			break;
		default:
			break;
		}

	}

	/**
	 * 设置回调
	 */
	public void setSearchCallback(
			ISearchCallback<ArrayList<SearchListDataTypeModel>> callback) {
		mCallback = callback;
	}

	/**
	 * 请求联想列表
	 * 
	 * @param key
	 */
	public void requestSuggest(final String key) {
		// A cached list answers at once without a network call; a null stored on success reads
		// back as a miss, so that key is fetched again.
		List<String> list = mTipsCache.get(key);
		if (list != null) {
			if (mCallback != null) {
				mCallback
						.onSuggestResult(Constants.ERR_OK, list);
			}
		} else {
			SearchSuggestParam parm = new SearchSuggestParam(key,
					SearchConfig.LIMIT, 0);
			mController.requestSuggestList(parm, new VipAPICallback() {
				@Override
				public void onSuccess(Object taskSucess) {
					List<String> data = (List<String>) taskSucess;
					mTipsCache.put(key, data);
					if (mCallback != null) {
						mCallback.onSuggestResult(
								Constants.ERR_OK, data);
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
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
		// Loads the page after mCurPage using the current keyword, sort and filters.
		requestData();
	}

	/**
	 * 释放资源，持有ui引用需要释放
	 */
	public void clear() {
		// Responses still in flight afterwards find no callback, though they still update fields,
		// fire analytics and show toasts.
		mCallback = null;
		mTipsCache.clear();
	}

	@Override
	public void fireSearch(String key, SearchSource source, Object obj) {
		// Empty or null keys are ignored entirely.
		if (!TextUtils.isEmpty(key)) {
			// History searches re-stamp the existing record and persist it; hot words and
			// suggestions add the keyword and suppress the next suggestion request; any other
			// source adds the keyword and leaves suggestions on.
			if (source == SearchSource.SEARCH_HISTORY) {
				mShowTipList = false;
				// obj must be a non-null HistoryRecord for this source, otherwise the cast or the
				// call throws.
				HistoryRecord historyRecord = (HistoryRecord) obj;
				historyRecord.setTimeStamp(System.currentTimeMillis());
				SearchCreator.getSearchController().updateHistoryRecord(
						historyRecord);
			} else if (source == SearchSource.SEARCH_HOTWORD
					|| source == SearchSource.SEARCH_SUGGEST) {
				SearchCreator.getSearchController().addHistory(key);
				mShowTipList = false;
			} else {
				SearchCreator.getSearchController().addHistory(key);
				mShowTipList = true;
			}
			startSearch(key, source);
		}
	}

	@Override
	public void fireGetSuggest(String key) {
		if (!TextUtils.isEmpty(key)) {
			// A false flag swallows exactly one call and re-arms itself, so suggestions resume on
			// the call after that.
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
}
