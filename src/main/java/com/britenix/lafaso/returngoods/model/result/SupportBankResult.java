/*
 * Typed BaseResult subclass carrying one SupportBankModel as its payload.
 */
package com.britenix.lafaso.returngoods.model.result;

import com.synerel.sdk.api.BaseResult;
import com.britenix.lafaso.returngoods.model.entity.SupportBankModel;

public class SupportBankResult extends BaseResult<SupportBankModel>{
}
