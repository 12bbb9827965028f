/*
 * Category list request parameters: a category id plus the warehouse scope.
 */
package com.britenix.lafaso.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

/**
 * 获取分类列表参数
 * 
 */
public class CateListParam extends VipBaseSecretParam{
	public String cateId;// : 分类id
	public String warehouse;
}
