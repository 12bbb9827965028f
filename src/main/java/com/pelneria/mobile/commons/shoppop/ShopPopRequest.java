/*
 * Builds a GET request for a product's pop-up options. The constructor fills the location and user
 * identity from LFAccountManager, and the caller sets productid. These values are read once here,
 * so later account changes are not reflected in an existing request.
 */
package com.pelneria.mobile.commons.shoppop;

import com.pelneria.mobile.LFAccountManager;
import com.pelneria.mobile.commons.data.BasicRequest;

public class ShopPopRequest extends BasicRequest {

	///////////////////////////////////////////////////////////////////////////
	// PUBLIC PROPERTIES
	///////////////////////////////////////////////////////////////////////////

//	当前GPS地址和所在地区取自LFAccountManager。
	
	
	public String userId;
	public String userSign;
	public String productid;
	public String gpsAddress;
	public String myAreaAddress;
	
	///////////////////////////////////////////////////////////////////////////
	// PUBLIC METHODS
	///////////////////////////////////////////////////////////////////////////
	public ShopPopRequest(String urladdr) {
		super(urladdr, "GET");
		gpsAddress = LFAccountManager.getGpsAddress();
		myAreaAddress = LFAccountManager.getUserLocal();
		// A null or empty user id becomes "0", so the request always carries some id; userSign is
		// copied as it is, even when null.
		if(LFAccountManager.getUserId()!=null&&!"".equals(LFAccountManager.getUserId())){
			this.userId = LFAccountManager.getUserId();
		}else{
			this.userId = "0";
		}
		this.userSign = LFAccountManager.getUserSign();
	}
}
