/*
 * Carries the request fields for one search page: the constructor fixes the keyword, page, limit,
 * label and sort, and each filter has its own setter.
 */
package com.britenix.lafaso.search.model.request;

/**
 * One page of a keyword search with its sort, label and filters; unset filters stay null and are
 * not sent.
 */
public class SearchParam extends SearchBaseParam {
	public String keyword;
	public int page;
	public int limit;
	public String labelName;
	public String sort;
	public String sizeName;
	public String catName3;
	public String brandStoreSn;
	public String minPrice;
	public String maxPrice;
	public String beauty;

	/**
	 * Filters are not constructor arguments, so a new param has every filter null until its setter
	 * is called.
	 */
	public SearchParam(String keyword, int page, int limit, String labelName, String sort) {
		this.keyword = keyword;
		this.page = page;
		this.limit = limit;
		this.labelName = labelName;
		this.sort = sort;
	}

	public void setSizeName(String sizeName) {
		this.sizeName = sizeName;
	}

	public void setCatName3(String catName3) {
		this.catName3 = catName3;
	}

	public void setBrandStoreSn(String brandStoreSn) {
		this.brandStoreSn = brandStoreSn;
	}

	public void setMinPrice(String minPrice) {
		this.minPrice = minPrice;
	}

	public void setMaxPrice(String maxPrice) {
		this.maxPrice = maxPrice;
	}

	public void setBeauty(String beauty) {
		this.beauty = beauty;
	}
}
