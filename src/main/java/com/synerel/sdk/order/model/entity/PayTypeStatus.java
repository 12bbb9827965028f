/*
 * One payment method constant, key "8", with its display label, read through getKey and getValue.
 */
package com.synerel.sdk.order.model.entity;

/**
 * 支付方式
 */
public enum PayTypeStatus {

    /**
     * 货到付款
     */
    PAY_ON_DELIVERY_SATATUS("8", "货到付款");

    private String key;
    private String value;

    PayTypeStatus(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
