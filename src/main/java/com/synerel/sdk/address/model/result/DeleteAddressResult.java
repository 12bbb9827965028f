package com.synerel.sdk.address.model.result;

import com.synerel.sdk.api.BaseResult;


/**
 * "删除收货地址"接口的返回
 */
public class DeleteAddressResult extends BaseResult<String> {

}
