package com.synerel.sdk.wallet.model.result;

import com.synerel.sdk.api.BaseResult;

/**
 * 绑定手机号的返回（绑定的手机号）
 */
public class PostBindPhoneResult extends BaseResult<String> {
}
