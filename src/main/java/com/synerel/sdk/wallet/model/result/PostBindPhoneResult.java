package com.synerel.sdk.wallet.model.result;

import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.session.model.entity.UserEntity;

/**
 * 绑定手机号的返回：绑定后的账号
 */
public class PostBindPhoneResult extends BaseResult<UserEntity> {
}
