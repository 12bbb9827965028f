package com.britenix.lafaso.model.result;

import com.synerel.sdk.api.BaseResult;

/**
 * 根据用户姓名获取身份证号码
 */
public class IdCardByNameResult extends BaseResult {

}
