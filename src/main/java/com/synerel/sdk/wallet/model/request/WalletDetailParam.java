/*
 * Paging and type filter for the wallet record request; unset fields stay 0 or null.
 */
package com.synerel.sdk.wallet.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

/**
 * 钱包明细分页，page 从 1 开始；type 为空时取全部类型
 */
public class WalletDetailParam extends VipBaseSecretParam {
    public int page;
    public int pageSize;
    public String type;
}
