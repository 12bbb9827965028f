/*
 * Amounts and supplier id, kept as strings, that UsableCouponParam copies.
 */
package com.synerel.sdk.vippms.control.callback;

/**
 * 计算可用优惠券、唯品卡的金额参数
 */
public class UsablePMSParam {

    public String goodsTotal;

    public String payTotal;

    public String supplierId;
}
