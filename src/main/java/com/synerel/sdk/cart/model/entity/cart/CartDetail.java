/*
 * Holds cart totals. The counts, remaining time and saving are strings, while amounts reuses
 * CheckoutInfo.AmountTotalInfo.
 */
package com.synerel.sdk.cart.model.entity.cart;

import com.synerel.sdk.checkout.model.CheckoutInfo;

/**
 * 整个购物车的汇总：件数、SKU 数、剩余时间（秒）、节省金额及金额合计
 */
public class CartDetail {

    public String count;

    public String skuCount;

    public String remainingTime;

    public String savingGoodsTotal;

    public CheckoutInfo.AmountTotalInfo amounts;
}
