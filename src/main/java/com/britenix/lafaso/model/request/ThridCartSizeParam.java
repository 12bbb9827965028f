/*
 * Size list request parameters scoped by warehouse, category, brand and activity; every field is a
 * string that stays null until the caller sets it.
 */
package com.britenix.lafaso.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

/**
 * 获取三级分类尺码列表参数
 * 
 */
public class ThridCartSizeParam extends VipBaseSecretParam{
	public String warehouse;//: 仓库
	public String app_id;
	public String catId;//  一级分类ID
	public String realBrandIds;//: 二级分类ID或品牌列表
	public String brandId;// : 品牌ID
	public String activeId;//: 活动ID
	public String activeTypeId;//: 活动类型ID
	public String appName;

}
