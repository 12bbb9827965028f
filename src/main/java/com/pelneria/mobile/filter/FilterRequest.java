/*
 * Builds a GET request that carries the public fields brandId, wd and sort.
 */
package com.pelneria.mobile.filter;

import com.pelneria.mobile.commons.data.BasicRequest;

public class FilterRequest extends BasicRequest {

	public String brandId;
	public String wd;
	public String sort;

	public FilterRequest(String urladdr) {
		super(urladdr, "GET");
	}
}
