/*
 * Builds the POST request for one order's tracking steps, filling the user id, sign and name from
 * LFAccountManager at construction time along with the given order id.
 */
package com.pelneria.mobile.orderform;

import com.pelneria.mobile.LFAccountManager;
import com.pelneria.mobile.LFProperty;
import com.pelneria.mobile.commons.data.BasicRequest;

/**
 * 物流
 *
 */
public class LogisticsRequest extends BasicRequest {

	public String userId;
	public String userSign;
	public String userName;
	public String orderId;
	
	public LogisticsRequest(String orderId) {
		super(LFProperty.PELNERIA_ORDER_LOGISTICS_URL, "POST");
		userId = LFAccountManager.getUserId();
		userSign = LFAccountManager.getUserSign();
		userName = LFAccountManager.getUserName();
		this.orderId = orderId;
	}

}
