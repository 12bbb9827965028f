/*
 * POST request holding a user name and two password entries, sent to the given URL.
 */
package com.pelneria.mobile.commons.reglogin;

import com.pelneria.mobile.commons.data.BasicRequest;

public class CheckNameRequest extends BasicRequest{
	
	public String userName;
	public String password1;
	public String password2;
	
	public CheckNameRequest(String urladdr){
		super(urladdr,"POST");
	}

}
