package com.synerel.sdk.address.model.result;

import com.synerel.sdk.address.model.entity.AreaLevelInfo;
import com.synerel.sdk.api.BaseResult;

/**
 * 省、市信息
 */
public class AreaLevelInfoResult extends BaseResult<AreaLevelInfo> {

}
