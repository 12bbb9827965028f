package com.pelneria.mobile.commons.reglogin;

/**
 * Registration by e-mail: the name and password fields of CheckNameRequest plus the address.
 */
public class RegisterMailRequest extends CheckNameRequest {
	public String userMail;

	public RegisterMailRequest(String urladdr) {
		super(urladdr);
	}
}
