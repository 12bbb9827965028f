/*
 * Binds BaseResult to a single WalletPayPswModel, giving a named result type.
 */
package com.britenix.lafaso.model.result;

import com.synerel.sdk.api.BaseResult;
import com.britenix.lafaso.model.entity.WalletPayPswModel;

public class WalletPayPswResult extends BaseResult<WalletPayPswModel> {
}
