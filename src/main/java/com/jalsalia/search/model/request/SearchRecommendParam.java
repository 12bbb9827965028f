/*
 * Paged recommendation request on top of SearchBaseParam. By default it starts at offset 0 with 10
 * items per page, asks for stocked goods only and sends an optional sort string.
 */
package com.jalsalia.search.model.request;

import com.britenix.lafaso.search.model.request.SearchBaseParam;

public class SearchRecommendParam extends SearchBaseParam {
	/** 分页开始 */
	public int start;
	/** 每页条数 */
	public int limit = 10;
	/** 是否查询有有效库存商品,只有0，1值设置。1是有库存0是所有商品。 */
	public int stock = 1;
	/**空查询时不穿价格区间、折扣的高级搜索排序*/
	public String sort;
	
}
