/*
 * Category ranking request parameters; only the warehouse is added to the base class.
 */
package com.britenix.lafaso.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

public class CategoryRankList extends VipBaseSecretParam {
	public String warehouse;// : 仓库

}
