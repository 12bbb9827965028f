/*
 * Typed response wrapper whose data is one page of wallet records as a list.
 */
package com.synerel.sdk.wallet.model.result;

import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.wallet.model.entity.WalletListItem;

import java.util.ArrayList;

public class WalletDetailResult extends BaseResult<ArrayList<WalletListItem>> {
}
