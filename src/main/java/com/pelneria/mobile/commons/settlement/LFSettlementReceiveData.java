/*
 * Holds settlement totals as strings: freight total and final order price.
 */
package com.pelneria.mobile.commons.settlement;

public class LFSettlementReceiveData {
    // {
    // "price4transport": "5",
    // "totalPrice": "599"
    // }

    public String price4transport;//运费总价
    public String totalPrice;//结算后订单总价
}
