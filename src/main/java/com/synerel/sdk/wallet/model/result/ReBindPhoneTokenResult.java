/*
 * Typed response wrapper whose data is the rebind token holder.
 */
package com.synerel.sdk.wallet.model.result;

import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.wallet.model.entity.ReBindPhoneTokenInfo;

public class ReBindPhoneTokenResult extends BaseResult<ReBindPhoneTokenInfo> {
}
