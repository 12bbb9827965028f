/*
 * Smart route request parameters carrying a single testee string.
 */
package com.britenix.lafaso.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

public class SmartRouteParam extends VipBaseSecretParam{
	public String testee;
}
