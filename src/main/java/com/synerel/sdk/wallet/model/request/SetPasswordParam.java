/*
 * Single-field request for setting the wallet pay password.
 */
package com.synerel.sdk.wallet.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

/**
 * 钱包支付密码（MD5）
 */
public class SetPasswordParam extends VipBaseSecretParam {
    public String password;
}
