/*
 * Brand info request parameters scoped by category, brand, app and warehouse; all start null until
 * set.
 */
package com.britenix.lafaso.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

/**
 * 获取品牌信息参数
 * 
 */
public class BrandInfoParam extends VipBaseSecretParam{
	public String categoryId;// : 分类id
	public String brandId;//: 当前品牌id
	public String appName;//： 用于区分api用户
	public String app_id;
	public String warehouse;

}
