/*
 * Request parameters holding orderSn, fpCode, orderId and a pictureContent string, built on
 * VipBaseSecretParam.
 */
package com.britenix.lafaso.chectout.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

public class PelneRiaCheckoutInvoiceParam extends VipBaseSecretParam {
    public String orderSn;
    public String fpCode;
    public String orderId;

    public String pictureContent;
}
