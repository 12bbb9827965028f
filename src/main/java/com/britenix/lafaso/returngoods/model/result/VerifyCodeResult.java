/*
 * Typed BaseResult subclass carrying one VerifyCodeEntity as its payload.
 */
package com.britenix.lafaso.returngoods.model.result;

import com.synerel.sdk.api.BaseResult;
import com.britenix.lafaso.returngoods.model.entity.VerifyCodeEntity;

public class VerifyCodeResult extends BaseResult<VerifyCodeEntity>{
}
