package com.britenix.lafaso.search.model.request;

/**
 * Asks for up to limit suggestions for what has been typed so far.
 */
public class SearchSuggestParam extends SearchBaseParam {
	public String keyword;
	public int limit;
	public int start;

	public SearchSuggestParam(String keyword, int limit, int start) {
		this.keyword = keyword;
		this.limit = limit;
		this.start = start;
	}
}
