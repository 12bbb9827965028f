/*
 * Builds a GET request aimed at the category URL from LFProperty, with response caching switched
 * on as soon as it is constructed.
 */
package com.pelneria.mobile.category;

import com.pelneria.mobile.LFProperty;
import com.pelneria.mobile.commons.data.BasicRequest;

public class CategoryRequest extends BasicRequest {

	public String brandId;

	public CategoryRequest() {
		super(LFProperty.CATEGORYURL, "GET");
		setNeedCache(true);
	}

}
