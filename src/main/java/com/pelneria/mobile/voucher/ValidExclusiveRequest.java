/*
 * POST request that sends an exclusive code as dmCode, along with the fixed order source and the
 * user's identity fields, which field initializers read from LFAccountManager at construction.
 */
package com.pelneria.mobile.voucher;

import com.pelneria.mobile.LFAccountManager;
import com.pelneria.mobile.commons.data.BasicRequest;

public class ValidExclusiveRequest extends BasicRequest {

	public String userid = LFAccountManager.getUserId();

	public String usersign = LFAccountManager.getUserSign();

	public String username = LFAccountManager.getUserName();

	public String userArea = LFAccountManager.getUserLocal();

	public String sessionid = LFAccountManager.getSessionId();

	public String dmCode;
	/**
	 * 订单来源
	 */
	public String orderSource;

	public ValidExclusiveRequest(String urladdr, String exclusiveCode) {
		super(urladdr, "POST");
		this.dmCode = exclusiveCode;
		this.orderSource = "17";
	}

}
