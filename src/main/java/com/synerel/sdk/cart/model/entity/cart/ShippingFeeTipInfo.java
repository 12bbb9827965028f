/*
 * Shipping-fee tip with a raw flag and tip texts; isEnough() is true only for "1".
 */
package com.synerel.sdk.cart.model.entity.cart;

public class ShippingFeeTipInfo {
    public String isEnough;
    public String tips;
    public String activeTips;

    public boolean isEnough() {
        return "1".equals(isEnough);
    }
}
