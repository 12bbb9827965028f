/*
 * Payload shared by the get, add, modify and delete cart results: one cart summary plus the goods
 * grouped into a list per supplier.
 */
package com.synerel.sdk.cart.model.result;

import com.synerel.sdk.cart.model.entity.cart.CartDetail;
import com.synerel.sdk.cart.model.entity.cart.SupplierInfo;

import java.util.List;

/**
 * 购物车：汇总信息及按供应商分的商品
 */
public class CartInfo {

    public CartDetail cartInfo;

    public List<SupplierInfo> supplierList;
}
