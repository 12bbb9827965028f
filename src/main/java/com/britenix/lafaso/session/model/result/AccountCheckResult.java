/*
 * Typed BaseResult whose payload is an AccountCheckInfo for the account check.
 */
package com.britenix.lafaso.session.model.result;

import com.synerel.sdk.api.BaseResult;
import com.britenix.lafaso.session.model.entity.AccountCheckInfo;

public class AccountCheckResult extends BaseResult<AccountCheckInfo> {

}
