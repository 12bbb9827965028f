/*
 * POST request to the given URL carrying an order amount and number plus the user's id, name and
 * userSign.
 */
package com.pelneria.mobile.commons.pay.bankunion;

import com.pelneria.mobile.commons.data.BasicRequest;

public class BankUnionPayRequest extends BasicRequest{
	
	public String orderAmount;
	public String orderNumber;
	public String userId;
	public String userName;
	public String userSign;
	
	public BankUnionPayRequest(String urladdr) {
		super(urladdr, "POST");
	}

}
