/*
 * Request parameters for an ID card lookup by a single name string.
 */
package com.britenix.lafaso.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

public class IdCardByNameParam extends VipBaseSecretParam {
	public String name;

}
