/*
 * Signed parameters for the legacy id lookup, adding the current user's id.
 */
package com.britenix.lafaso.order.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

public class OldAccountParam extends VipBaseSecretParam{
	/**
	 * 当前ID
	 */
	public String userId;
}
