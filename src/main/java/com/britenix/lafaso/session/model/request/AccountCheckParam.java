/*
 * Request parameter object holding a single user name to be checked.
 */
package com.britenix.lafaso.session.model.request;

import com.synerel.sdk.api.BaseParam;

public class AccountCheckParam extends BaseParam {
	/**
	 * 待验证的用户名
	 */
	public String userName;
}
