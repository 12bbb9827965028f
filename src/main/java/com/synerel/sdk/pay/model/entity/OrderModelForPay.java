/*
 * Carries the order details needed for payment as a Serializable object, so it can travel in an
 * Intent or Bundle.
 */
package com.synerel.sdk.pay.model.entity;

import java.io.Serializable;

public class OrderModelForPay implements Serializable {
    public String  money;
    /**
     * The constructor always assigns suppliers and warehouse, so these defaults remain only if the
     * fields are never set by it.
     */
    public String  suppliers   = "0";
    public String  warehouse = "VIP_NH";
    public String  areaId;
    public String  addressId;
    /**
     * isPayAgain and hitao are not set by the constructor, so they stay false until assigned
     * directly.
     */
    public boolean isPayAgain;                    //是否第二次支付
    public boolean hitao;
    public boolean filterCashOnDelivery;          //组合支付时将当地不支持货到付款的商品过滤

    public OrderModelForPay(String money, String suppliers, String warehouse, String areaId, String addressId,
            boolean filterCashOnDelivery) {
        this.money = money;
        this.suppliers = suppliers;
        this.warehouse = warehouse;
        this.areaId = areaId;
        this.addressId = addressId;
        this.filterCashOnDelivery = filterCashOnDelivery;
    }
}
