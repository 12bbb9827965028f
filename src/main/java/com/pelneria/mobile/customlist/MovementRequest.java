/*
 * GET request whose only parameter is the activity id to look up.
 */
package com.pelneria.mobile.customlist;

import com.pelneria.mobile.commons.data.BasicRequest;

public class MovementRequest extends BasicRequest {

	public MovementRequest(String urladdr) {
		super(urladdr, "GET");
	}
	
	public String id;
}
