/*
 * GET request to a caller-given address, which SearchActivity uses to fetch hot keywords.
 */
package com.pelneria.mobile.search;

import com.pelneria.mobile.commons.data.BasicRequest;

public class HotSearchRequest extends BasicRequest {
	
	
	public HotSearchRequest(String urladdr) {
		super(urladdr,"GET");
	}


}
