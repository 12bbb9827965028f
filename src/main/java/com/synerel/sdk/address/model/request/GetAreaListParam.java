/*
 * Request parameters for one area lookup; areaId stays "0" unless it is set.
 */
package com.synerel.sdk.address.model.request;

import com.synerel.sdk.api.BaseParam;

public class GetAreaListParam extends BaseParam {

    public String areaId = "0";
}
