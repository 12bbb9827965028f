/*
 * Extends VipBaseSecretParam with warehouse, keyword and app_id string fields.
 */
package com.jalsalia.search.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

public class ThridCartSizeParam extends VipBaseSecretParam {
	public String warehouse;
	public String keyword;
	public String app_id;
}
