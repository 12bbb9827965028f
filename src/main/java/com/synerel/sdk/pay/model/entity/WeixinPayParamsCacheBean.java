/*
 * One shared, eagerly created instance holds the WeChat pay parameters and the order id that
 * PayFlow.enterWeiXinPay sets.
 */
package com.synerel.sdk.pay.model.entity;

import com.google.gson.annotations.SerializedName;

public class WeixinPayParamsCacheBean {

	private static WeixinPayParamsCacheBean sInstance = new WeixinPayParamsCacheBean();
	
	private WeixinPayParamsCacheBean() {
	}

	public static WeixinPayParamsCacheBean getInstance() {
		return sInstance;
	}
	
	public int error_code ;

	public String status;

	public String appid;
	
	public String noncestr ;
	
	/**
	 * The JSON key "package" is a Java keyword, so Gson maps it onto packageValue.
	 */
	@SerializedName("package")
	public String packageValue ;
	
	public String partnerid ;
	
	public String prepayid ;
	
	public String timestamp ;
	
	public String sign ;
	
	public String orders;

}
