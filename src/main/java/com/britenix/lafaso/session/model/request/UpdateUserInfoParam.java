/*
 * Request fields for updating a user profile: nickname, gender, skin code and birthday, all as
 * strings, plus a user secret tagged @VipAPISecret.
 */
package com.britenix.lafaso.session.model.request;

import com.synerel.sdk.api.BaseParam;
import com.synerel.sdk.makeup.api.impl.VipAPISecret;

public class UpdateUserInfoParam extends BaseParam {
	
	public String nickName;
	
	public String gender;
	
	public String skinCode;
	
	public String birthday;
	
	/** 用户userSecret */
	@VipAPISecret
	public String userSecret;
}
