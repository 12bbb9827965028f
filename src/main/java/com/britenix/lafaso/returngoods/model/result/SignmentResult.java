/*
 * Typed BaseResult whose payload is a single SignmentEntity object.
 */
package com.britenix.lafaso.returngoods.model.result;

import com.synerel.sdk.api.BaseResult;
import com.britenix.lafaso.returngoods.model.entity.SignmentEntity;

public class SignmentResult  extends BaseResult<SignmentEntity> {
}
