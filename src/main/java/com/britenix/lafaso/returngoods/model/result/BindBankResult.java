/*
 * Typed BaseResult whose payload is a List of BindBankEntity records.
 */
package com.britenix.lafaso.returngoods.model.result;

import com.synerel.sdk.api.BaseResult;
import com.britenix.lafaso.returngoods.model.entity.BindBankEntity;

import java.util.List;

public class BindBankResult  extends BaseResult<List<BindBankEntity>> {
}
