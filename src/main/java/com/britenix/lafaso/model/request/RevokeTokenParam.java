/*
 * Token revoke request carrying a token string, built on BaseParam.
 */
package com.britenix.lafaso.model.request;

import com.synerel.sdk.api.BaseParam;

public class RevokeTokenParam extends BaseParam{
	public String token;
}
