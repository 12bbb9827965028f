/*
 * Builds the home content request as a GET marked as cacheable, carrying an appType of 1.
 */
package com.pelneria.mobile.home;

import com.pelneria.mobile.LFProperty;
import com.pelneria.mobile.commons.data.BasicRequest;

public class MallRequest extends BasicRequest {

	public int appType = 1;
	
	public MallRequest() {
		super(LFProperty.MALL_URL, "GET");
		setNeedCache(true);
	}

}
