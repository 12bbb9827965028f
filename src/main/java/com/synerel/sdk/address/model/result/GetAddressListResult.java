package com.synerel.sdk.address.model.result;

import com.synerel.sdk.address.model.entity.AddressInfo;
import com.synerel.sdk.api.BaseResult;

import java.util.ArrayList;

/**
 * "收货地址列表"接口的返回
 */
public class GetAddressListResult extends BaseResult<ArrayList<AddressInfo>> {

}
