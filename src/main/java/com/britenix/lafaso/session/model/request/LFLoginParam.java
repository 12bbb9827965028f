/*
 * Extends the SDK login parameters with one extra desPassword string, read and written through a
 * plain getter and setter.
 */
package com.britenix.lafaso.session.model.request;

import com.synerel.sdk.session.model.request.LoginParam;

public class LFLoginParam extends LoginParam {
	
	private String desPassword;

	public String getDesPassword() {
		return desPassword;
	}

	public void setDesPassword(String desPassword) {
		this.desPassword = desPassword;
	}
}
