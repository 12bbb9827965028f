package com.jalsalia.search.listener;

import java.util.List;

/**
 * Receives search and suggestion outcomes. SearchControllerHandle sends 0 for success, 1 for
 * network error and 2 for failure.
 */
public interface ISearchCallback<T> {
	/**
	 * 搜索结果回调
	 * 
	 * @param result
	 *            结果类型
	 * @param page
	 *            页码
	 * @param word
	 *            关键字
	 * @param data
	 */
	public void onSearchResult(int result, int page, String word, T data);

	/**
	 * 获取联想词结果回调
	 * 
	 * @param result
	 * @param data
	 */
	public void onSuggestResult(int result, List<String> data);

	/**
	 * 开始搜索的回调
	 * 
	 * @param keyWord
	 * @param source
	 */
	public void onStartSearch(String keyWord, ISearcher.SearchSource source);

	/**
	 * 跳转至过滤界面的回调
	 */
	public void onSearchFilter(String keyWord, ISearcher.SearchSource source);

	/**
	 * 标题清空的回调
	 */
	public void onTitleEmpty();
}
