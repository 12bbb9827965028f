package com.synerel.sdk.advertise.model.result;

import com.synerel.sdk.advertise.model.entity.AdvertisementItem;
import com.synerel.sdk.api.BaseResult;

import java.util.ArrayList;

/**
 * The adverts of one zone.
 */
public class AdvertiseResult extends BaseResult<ArrayList<AdvertisementItem>> {

}
