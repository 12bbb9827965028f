/*
 * Result whose payload is a UserEntity, the logged-in user with tokens.
 */
package com.synerel.sdk.session.model.result;

import com.synerel.sdk.api.BaseResult;

public class UserResult extends BaseResult<com.synerel.sdk.session.model.entity.UserEntity> {
}
