/*
 * Requests one common config entry selected by key, built on BaseParam.
 */
package com.britenix.lafaso.model.request;

import com.synerel.sdk.api.BaseParam;

public class CommonConfigParam extends BaseParam{
	
	public String key;
}
