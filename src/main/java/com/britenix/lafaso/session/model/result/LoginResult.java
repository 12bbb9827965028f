/*
 * BaseResult whose payload is a LoginUserEntity returned by login.
 */
package com.britenix.lafaso.session.model.result;

import com.synerel.sdk.api.BaseResult;
import com.britenix.lafaso.session.model.entity.LoginUserEntity;

public class LoginResult extends BaseResult<LoginUserEntity> {
}
