/*
 * Schedule list parameters; appName is preset from BaseConfig.APP_NAME at construction, while
 * isBrand and warehouse stay null until set.
 */
package com.britenix.lafaso.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;
import com.synerel.sdk.base.utils.BaseConfig;

/**
 * 档期列表参数
 * 
 */
public class ScheduleListParam extends VipBaseSecretParam{

	public String appName = BaseConfig.APP_NAME;// : 平台
	public String isBrand;//: 是否默认品牌默认值为:0, 0:按档期展示false, 1:按品牌展示true
	public String warehouse;
}
