package com.britenix.lafaso.session.model.result;

import com.synerel.sdk.api.BaseResult;
import com.britenix.lafaso.session.model.entity.VerifyCode;

/**
 * 获取短信验证码结果
 */
public class VerifyCodeResult extends BaseResult<VerifyCode> {

}
