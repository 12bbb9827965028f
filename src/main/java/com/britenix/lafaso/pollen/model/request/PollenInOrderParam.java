/*
 * Request for fetchPollenInOrder, adding orderSn to the inherited secret-param fields.
 */
package com.britenix.lafaso.pollen.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

public class PollenInOrderParam extends VipBaseSecretParam {
	
	public String orderSn;
	
}
