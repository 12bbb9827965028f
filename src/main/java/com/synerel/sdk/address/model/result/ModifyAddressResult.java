package com.synerel.sdk.address.model.result;

import com.synerel.sdk.address.model.entity.AddressInfo;
import com.synerel.sdk.api.BaseResult;

import java.util.ArrayList;

/**
 * "修改收货地址"接口的返回
 */
public class ModifyAddressResult extends BaseResult<ArrayList<AddressInfo>> {

}
