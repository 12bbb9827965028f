package com.britenix.lafaso.search.listener;

import java.util.List;

/**
 * Receives searcher events: search start, paged results with a status code, filter and brand
 * requests, suggestion lists, a cleared title and a search click.
 */
public interface ISearchCallback<T> {
	void onStartSearch(String keyWords, ISearcher.SearchSource source);

	void onSearchResult(int tipType, int page, String inputKeywords, T data);

	void onSearchFilter(String keyword, ISearcher.SearchSource source);

	void onSearchBrand(String key, ISearcher.SearchSource source);

	void onSuggestResult(int errorType, List<String> data);

	void onTitleEmpty();

	void onClickSearch();
}
