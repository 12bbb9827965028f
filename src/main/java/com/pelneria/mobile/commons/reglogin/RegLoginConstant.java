package com.pelneria.mobile.commons.reglogin;

import com.pelneria.mobile.LFProperty;

/**
 * The account addresses: LFProperty's, with the names the register and login code reads them by.
 */
public class RegLoginConstant extends LFProperty {
	public static final String REQUEST_URL_REGISTER_TYPE = REQUEST_URL_TYPE_REGISTER;
	/** The authorization code the RenRen sign-in returned; empty until it has run. */
	public static String RENREN_RESULT_CODE = "";
}
