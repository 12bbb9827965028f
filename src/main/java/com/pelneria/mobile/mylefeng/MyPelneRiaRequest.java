/*
 * POST request to the user-center URL with caching turned off, carrying the user id and sign read
 * at construction.
 */
package com.pelneria.mobile.mylefeng;

import com.pelneria.mobile.LFAccountManager;
import com.pelneria.mobile.LFProperty;
import com.pelneria.mobile.commons.data.BasicRequest;

public class MyPelneRiaRequest extends BasicRequest {

	public String userid;

	public String usersign;
	
	public MyPelneRiaRequest() {
		super(LFProperty.MYLEFENGURL , "POST");  
		this.setNeedCache(false) ;
		this.userid =  LFAccountManager.getUserId();
		this.usersign =  LFAccountManager.getUserSign();
	}

}
