/*
 * GET request parameters for the shake endpoints; the URL is passed in, and the numeric source
 * fields start with fixed values.
 */
package com.pelneria.mobile.shake;

import com.pelneria.mobile.commons.data.BasicRequest;

@SuppressWarnings("hiding")
public class ShakeRequest extends BasicRequest {
	
	
	public int platform = 1;
	public int appSource = 0;
	public int orderSource = 17;
	public String userId;
	public String userName;
	public String userSign;
	public String version;
	public String type;

	public ShakeRequest(String urladdr) {
		super(urladdr, "GET");
	}

}
