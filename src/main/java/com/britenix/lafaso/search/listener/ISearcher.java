/*
 * Contract for input from a search screen: firing a search tagged with its source, asking for
 * suggestions, sort clicks and clearing the title.
 */
package com.britenix.lafaso.search.listener;

public interface ISearcher {
	public enum SearchSource {
		SEARCH_HISTORY, SEARCH_HOTWORD, SEARCH_SUGGEST, SEARCH_INPUT, SEARCH_REFRESH
	}

	/**
	 * These are the state values passed to onSortClick; the handle treats 0 as ascending and any
	 * other value as descending.
	 */
	public static final int SORT_STATE_DEFAULT = -1;
	public static final int SORT_STATE_1 = 0;
	public static final int SORT_STATE_2 = 1;

	public static final int SORT_1 = 0;
	public static final int SORT_2 = 1;
	public static final int SORT_3 = 2;
	public static final int SORT_4 = 3;

	void fireSearch(String text, SearchSource searchSource, Object object);

	void fireGetSuggest(String key);

	void onSortClick(int sortId, int state);

	void onTitleClean();
}
