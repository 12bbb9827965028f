/*
 * Builds a GET request for the group list. It fills in account identity and location from
 * LFAccountManager and starts at page 1 with 20 items per page.
 */
package com.pelneria.mobile.group;

import com.pelneria.mobile.LFAccountManager;
import com.pelneria.mobile.commons.data.BasicRequest;

public class GroupListRequest extends BasicRequest {

	public GroupListRequest(String urladdr) {
		super(urladdr, "GET");
		
		// A null or empty user id is sent as "0".
		if(LFAccountManager.getUserId()!=null && !"".equals(LFAccountManager.getUserId())) {
			userId = LFAccountManager.getUserId();
		} else {
			userId = "0";
		}
		userSign = LFAccountManager.getUserSign();
		gpsAddress = LFAccountManager.getGpsAddress();
		myAreaAddress = LFAccountManager.getUserLocal();
	}

	public int per_page = 20;
	public int page = 1;
	public int dir;
	public int effect;
	public int orderby = 7;
	public String province;
	public String userId;
	public String userSign;
	public String gpsAddress;
	public String myAreaAddress;
}
