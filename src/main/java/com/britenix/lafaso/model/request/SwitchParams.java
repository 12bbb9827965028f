/*
 * Switch flags request parameters scoped only by warehouse.
 */
package com.britenix.lafaso.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

public class SwitchParams extends VipBaseSecretParam{
	
	public String warehouse;

}
