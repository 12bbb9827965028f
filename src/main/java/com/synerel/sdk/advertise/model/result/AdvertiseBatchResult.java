package com.synerel.sdk.advertise.model.result;

import com.synerel.sdk.advertise.model.entity.AdvertisementItem;
import com.synerel.sdk.api.BaseResult;

import java.util.List;
import java.util.Map;

/**
 *获取banner接口返回数据类
 */
public class AdvertiseBatchResult extends BaseResult<Map<String,List<AdvertisementItem>>> {

}
