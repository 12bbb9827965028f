/*
 * Builds a POST request for the submit-order-succeed area URL. At construction it fills the order
 * id, user id, user location and GPS address from LFAccountManager.
 */
package com.pelneria.mobile.settlement;

import com.pelneria.mobile.LFAccountManager;
import com.pelneria.mobile.LFProperty;
import com.pelneria.mobile.commons.data.BasicRequest;

public class SubmitOrderSucceedRequest extends BasicRequest {
	
	public long oid;
	public String uid;
	public String province;
	public String gprovince;

	public SubmitOrderSucceedRequest(long orderID) {
		super(LFProperty.PELNERIA_SUBMIT_ORDER_SUCCEED_AREA_URL, "POST");
		this.oid = orderID;
		this.uid = LFAccountManager.getUserId();
		this.province = LFAccountManager.getUserLocal();
		this.gprovince = LFAccountManager.getGpsAddress();
	}

}
