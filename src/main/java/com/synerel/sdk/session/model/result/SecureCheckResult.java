/*
 * Result whose payload is read as a SecureCheckEntity.
 */
package com.synerel.sdk.session.model.result;

import com.synerel.sdk.api.BaseResult;

public class SecureCheckResult extends BaseResult<com.synerel.sdk.session.model.entity.SecureCheckEntity> {
}
