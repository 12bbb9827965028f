/*
 * Request parameters carrying app_id, keyword and warehouse strings on top of VipBaseSecretParam.
 */
package com.britenix.lafaso.search.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

public class ThridCartSizeParam extends VipBaseSecretParam
{
	public String app_id;
	public String keyword;
	public String warehouse; // 仓库标
}
