/*
 * Payment request parameters added to VipBaseSecretParam; operate, orders and payType start as
 * empty strings rather than null, while bankId, the client fields and extendBusiness start null.
 */
package com.synerel.sdk.pay.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

/**
 *支付Request
 */
public class PayRequest extends VipBaseSecretParam{

    public String bankId;

    public String operate ="";

    public String orders ="";

    public String payType ="";

    public String marsCid;

    public String clientType;

    public String appName;

    public String appVersion;
    
    public String extendBusiness;

}
