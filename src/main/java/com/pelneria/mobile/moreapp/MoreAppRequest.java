/*
 * GET request for the more-apps list; the caller sets platform_n before sending it.
 */
package com.pelneria.mobile.moreapp;

import com.pelneria.mobile.commons.data.BasicRequest;

public class MoreAppRequest extends BasicRequest{

	public MoreAppRequest(String urladdr) {
		super(urladdr, "GET");
	}
	public String platform_n;
}
