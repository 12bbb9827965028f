/*
 * Request body for signing a bank card; ReturnGoodsSelectBankController fills in the user token
 * and secret before posting it, so callers set only the card and order fields.
 */
package com.britenix.lafaso.returngoods.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

public class SignmentParam extends VipBaseSecretParam{

    public String orderId;
    public String reserve;
    public String mobileNo;
    public String idType;
    public String idNo;
    public String cardNo;
    public String cardName;
    public String validate;
    public String cvv;
    public String smsCode;
    public String ssid;
    public String operatorType;
    public String cardType;
    public String bankCode;
    public String agrNo;
}
