/*
 * Startup request parameters; the constructor fills every field with fixed client values and takes
 * the H5 version and CPS id from AppConfig.
 */
package com.britenix.lafaso.model.request;

import com.synerel.sdk.api.BaseParam;
import com.britenix.lafaso.common.AppConfig;

public class StartUpParams extends BaseParam{
	
	public String appName;
	public String appVersion;
	public String net;
	public String cpsId;
	public String h5Version;

    public StartUpParams() {
        this.appName = "pelneria_android";
        this.appVersion = "6.0.1";
        this.net = "WIFI";
		this.h5Version= AppConfig.H5_VERISON;
		this.cpsId=AppConfig.CPS_ID;
	}

}
