/*
 * GET search request to a caller-given address, with public string fields wd, sort, ordertype,
 * pagesize, pageno, priceId and brandId.
 */
package com.pelneria.mobile.search;

import com.pelneria.mobile.commons.data.BasicRequest;

public class SearchRequest extends BasicRequest {
	
	public String wd;
	public String sort;
	public String ordertype;
	public String pagesize;
	public String pageno;
	public String priceId;
	public String brandId;
	
	
	public SearchRequest(String urladdr) {
		super(urladdr,"GET");
	}
}
