/*
 * Category request holding one int hierarchyId, which is zero until set.
 */
package com.britenix.lafaso.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

/**
 * 请求分类的参数接口
 * 
 */
public class RequsetCategoryParamModel extends VipBaseSecretParam{
	public int hierarchyId;//: 分类ID
}
