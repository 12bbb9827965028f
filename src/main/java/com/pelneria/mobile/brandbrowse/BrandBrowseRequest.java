/*
 * GET request for both brand endpoints; the category call fills brandId, the series call fills
 * brand.
 */
package com.pelneria.mobile.brandbrowse;

import com.pelneria.mobile.commons.data.BasicRequest;

public class BrandBrowseRequest extends BasicRequest {
	public BrandBrowseRequest(String urladdr) {
		super(urladdr, "GET");
	}
	public String brandId;
	public String orgcode;
	public String brand;
}
