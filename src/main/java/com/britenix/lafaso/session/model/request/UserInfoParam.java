/*
 * Request fields for fetching user info: a @VipAPISecret user secret, a mobile format string and
 * two boolean flags, each with a setter.
 */
package com.britenix.lafaso.session.model.request;

import com.synerel.sdk.api.BaseParam;
import com.synerel.sdk.makeup.api.impl.VipAPISecret;

public class UserInfoParam extends BaseParam {
	@VipAPISecret
	String userSecret;
	
	String mobileFormat;

	boolean skinInfo;
	
	/**
	 * This field alone is private, so code in this package can change it only through setNickName.
	 */
	private boolean nickName;
	
	public void setUserSecret(String userSecret) {
		this.userSecret = userSecret;
	}

	public void setMobileFormat(String mobileFormat) {
		this.mobileFormat = mobileFormat;
	}
	
	public void setSkinInfo(boolean skinInfo) {
		this.skinInfo = skinInfo;
	}

	public void setNickName(boolean nickName) {
		this.nickName = nickName;
	}
	
}
