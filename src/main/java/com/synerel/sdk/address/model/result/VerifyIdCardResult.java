package com.synerel.sdk.address.model.result;

import com.synerel.sdk.api.BaseResult;


/**
 * "校验身份证"接口的返回
 */
public class VerifyIdCardResult extends BaseResult<Object> {

}
