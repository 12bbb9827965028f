/*
 * One page of search results: Gson maps the JSON result array to items, and the remaining fields
 * hold paging and status values. Each SearchItem adapts a result to IProductBean.
 */
package com.pelneria.mobile.search;

import com.google.gson.annotations.SerializedName;
import com.pelneria.mobile.commons.data.BasicResponse;
import com.pelneria.mobile.commons.pay.wappay.StringUtil;
import com.pelneria.mobile.list.IProductBean;

import java.util.ArrayList;

public class SearchResponse extends BasicResponse{
	@SerializedName("result")
	public ArrayList<SearchItem> items;
	public boolean hasNext;
	public int nextPage;
	public String orgcode;
	public int pageNo;
	public int pageSize;
	public int totalCount;
	public int totalPages;
	public String isRecommend;
	public int searchstatus;
	/**
	 * 搜索结果的商品
	 */
	public static class SearchItem implements IProductBean{
		public long id;
		public String name;
		public String marketPrice;
		public String salePrice;
		public String star;
		public String url;
		public String skuNum;
		public int evaluation;
		public String skuids;
		
		public int isSpree;
		public String promotionsName;
		public int promotionsStatus;
		public int mbstatus;
		
		/**
		 * A special price applies only when mbstatus is exactly 1.
		 */
		@Override
		public boolean getIsSpecPrice() {
			return 1 == mbstatus;
		}
		/**
		 * Search items carry no countdown, so end and server times are both -1 and the original
		 * price is null.
		 */
		@Override
		public long getEndTimeMillis() {
			return -1;
		}
		/**
		 * The market price goes through StringUtil.filterString instead of being returned raw.
		 */
		@Override
		public String getMarketPrice() {
			return StringUtil.filterString(marketPrice);
		}
		@Override
		public long getServTimeMillis() {
			return -1;
		}
		@Override
		public String getOrgiPrice() {
			return null;
		}
	}
}
