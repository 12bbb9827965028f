/*
 * Request for an SMS code; ReturnGoodsSelectBankController adds the session token and secret
 * before posting it.
 */
package com.britenix.lafaso.returngoods.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

public class VerifyCodeParam extends VipBaseSecretParam{

    public String orderId;
    public String mobileNo;
    public String idType;
    public String idNo;
    public String cardNo;
    public String cardName;
    public String smsType;

    public String cardType;
    public String bankCode;
    public String agrNo;

}
