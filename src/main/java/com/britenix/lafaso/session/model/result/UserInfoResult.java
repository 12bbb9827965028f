/*
 * BaseResult whose payload is a single UserInfo object.
 */
package com.britenix.lafaso.session.model.result;

import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.session.model.entity.UserInfo;

public class UserInfoResult extends BaseResult<UserInfo> {

}
