/*
 * Typed response wrapper whose data is the wallet summary.
 */
package com.synerel.sdk.wallet.model.result;

import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.wallet.model.entity.WalletBaseInfo;

public class WalletBaseInfoResult extends BaseResult<WalletBaseInfo> {
}
