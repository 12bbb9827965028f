/*
 * A cached GET request to a given URL that carries a changeTime value.
 */
package com.pelneria.mobile.category;

import com.pelneria.mobile.commons.data.BasicRequest;

public class BrandRequest extends BasicRequest {

	public String changeTime;

	public BrandRequest(String urladdr) {
		super(urladdr, "GET");
		setNeedCache(true);
	}
}
