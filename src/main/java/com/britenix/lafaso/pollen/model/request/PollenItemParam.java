/*
 * Request for both fetchPollenList and fetchMemberList, adding page and pageSize.
 */
package com.britenix.lafaso.pollen.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

public class PollenItemParam extends VipBaseSecretParam {
	
	public int page;
	
	public int pageSize;
	
}
