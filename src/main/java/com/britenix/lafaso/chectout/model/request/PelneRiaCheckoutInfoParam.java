/*
 * Checkout info request parameters extended with goods and goodsNum string fields.
 */
package com.britenix.lafaso.chectout.model.request;

import com.synerel.sdk.checkout.model.request.CheckoutInfoParam;

public class PelneRiaCheckoutInfoParam extends CheckoutInfoParam {
    public String goods;
    public String goodsNum;
}
