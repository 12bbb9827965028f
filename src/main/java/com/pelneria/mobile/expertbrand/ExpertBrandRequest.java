/*
 * Wraps an address in a BasicRequest that uses the GET method.
 */
package com.pelneria.mobile.expertbrand;

import com.pelneria.mobile.commons.data.BasicRequest;

public class ExpertBrandRequest extends BasicRequest {
	public ExpertBrandRequest(String urladdr) {
		super(urladdr, "GET");
	}
}
