/*
 * Builds the common request parameters, each taken from static config and the clock at the moment
 * the object is created; userToken stays null unless assigned.
 */
package com.synerel.sdk.api;

import com.synerel.sdk.base.utils.BaseConfig;
import com.synerel.sdk.statistics.util.Utils;


public class BaseParam {

    public String apiKey = ParametersUtils.API_KEY;
    /**
     * The clock reading is divided by 1000, and integer division drops the remainder.
     */
    public long timestamp = ParametersUtils.getExactlyCurrentTime() / 1000;
    public String appName = BaseConfig.APP_NAME;
    public String appVersion = BaseConfig.APP_VERSION;
    public String marsCid = Utils.getMid();
    public String userToken;
    public String deviveryAreaId = BaseConfig.deliveryAreaId;

}
