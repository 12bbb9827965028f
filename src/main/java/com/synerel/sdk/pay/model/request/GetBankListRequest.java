/*
 * Request parameters for fetching the bank list: four client identification strings added to the
 * inherited VipBaseSecretParam fields.
 */
package com.synerel.sdk.pay.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

/**
 *获取银行列表Request
 */
public class GetBankListRequest extends VipBaseSecretParam {
    public String marsCid;
    public String clientType;
    public String appName;
    public String appVersion;

}
