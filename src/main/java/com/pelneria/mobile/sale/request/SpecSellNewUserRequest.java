/*
 * POST request whose field values are read from the account manager and from preferences when each
 * instance is built. obtainPostData then removes the account entries for users who are not logged
 * in.
 */
package com.pelneria.mobile.sale.request;

import com.pelneria.mobile.LFAccountManager;
import com.pelneria.mobile.LFProperty;
import com.pelneria.mobile.commons.data.BasicRequest;
import com.pelneria.mobile.commons.utils.PreferUtils;

import java.util.HashMap;

public class SpecSellNewUserRequest extends BasicRequest {
	/**
	 * Initializers run once per instance, so a request built before login keeps the account values
	 * read at that moment.
	 */
	public String userid=LFAccountManager.getUserId();
	public String usersign=LFAccountManager.getUserSign();
	public String username=LFAccountManager.getUserName();
	public int type=2;
	public int orderSource=17;
	public String showedId=PreferUtils.getString("newuseradv_maxid","");
	
	public SpecSellNewUserRequest(){
		super(LFProperty.SpecSellNewUser_URL,"POST");
	}
	@Override
	public HashMap<String, String> obtainPostData() {
		HashMap<String, String> newDataMap=super.obtainPostData();
		// Without a login, the userid, usersign and username entries are dropped from the map the
		// base class returns, so those values are not posted.
		if(!LFAccountManager.hasLogin()){
			newDataMap.remove("userid");
			newDataMap.remove("usersign");
			newDataMap.remove("username");
		}
		return newDataMap;
	}
}
