/*
 * Special brands paging parameters; appName is preset from BaseConfig.APP_NAME, and the int paging
 * fields default to zero until set.
 */
package com.britenix.lafaso.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;
import com.synerel.sdk.base.utils.BaseConfig;

public class SpecialBrandsListParam extends VipBaseSecretParam{

	public String appName = BaseConfig.APP_NAME;
	public int pageSize;
	public int page;//表示第几页
	public int labelType;// 2:特卖专场 12：混合或人群
	public String warehouse;//: 仓库
}
