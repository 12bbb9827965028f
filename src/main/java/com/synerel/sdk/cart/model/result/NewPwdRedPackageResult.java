package com.synerel.sdk.cart.model.result;

import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.cart.model.entity.PwdRedPackageEntity;

/**
 * 口令红包返回
 * status 为 true 则成功
 * status 不为 true 则失败，失败弹出 msg
 */

public class NewPwdRedPackageResult extends BaseResult<PwdRedPackageEntity> {

}
