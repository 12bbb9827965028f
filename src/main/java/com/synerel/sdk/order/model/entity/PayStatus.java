/*
 * Pairs each payment state with a key string and a display label: key "0" is unpaid and "1" is
 * paid.
 */
package com.synerel.sdk.order.model.entity;

/**
 * 支付状态
 */
public enum PayStatus {

    /**
     * 未支付
     */
    UNPAID_STATUS("0", "未支付"),
    /**
     * 已支付
     */
    PAID_STATUS("1", "已支付");

    private String key;
    private String value;

    PayStatus(String key, String value) {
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
