/*
 * POST request for the current user's address list with command 1014, carrying the user id and
 * login token read when the request is built.
 */
package com.pelneria.mobile.addressmgr;

import com.pelneria.mobile.LFAccountManager;
import com.pelneria.mobile.LFProperty;
import com.pelneria.mobile.commons.data.BasicRequest;

public class AddressMgrRequest extends BasicRequest{
	public String userid;
	public String usersign;
	public int command;
	
	public AddressMgrRequest() {
		super(LFProperty.PELNERIA_ADDRESSMANAGER, "POST");
		command =1014;
		userid = LFAccountManager.getUserId();
		usersign = LFAccountManager.getUserSign();
	}
	
}
