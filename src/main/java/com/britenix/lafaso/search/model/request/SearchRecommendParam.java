/*
 * Recommendation request parameters; defaults are limit 10, stock 1, start 0 and sort null.
 */
package com.britenix.lafaso.search.model.request;

public class SearchRecommendParam extends SearchBaseParam
{
	public String sort;
	public int limit = 10;//搜索推荐商品个数
	public int start;
	public int stock = 1;
}
