/*
 * BaseResult whose payload is a plain String for the password change.
 */
package com.britenix.lafaso.session.model.result;

import com.synerel.sdk.api.BaseResult;

public class ChangePwdResult extends BaseResult<String> {

}
