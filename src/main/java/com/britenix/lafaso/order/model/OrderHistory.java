package com.britenix.lafaso.order.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One history order as received from the server, plus hasPms and discountAmount, which are filled
 * in by OrderHistoryController.filterPmsFromOrder.
 */
public class OrderHistory implements Serializable{
    private static int index = 0;
    public String orderId;
    public String totalPay;
    public String orderStatusInfo;
    public ArrayList<HistoryProduct> productInfo;
    /**
     * These two stay at their defaults until filterPmsFromOrder runs on this order.
     */
    public boolean hasPms = false;
    public String discountAmount = null;

    public OrderHistory(){
        super();
    }

    public class HistoryProduct implements Serializable{
        public String productId;
        public String productName;
        /**
         * Price and quantity are kept as text and parsed only when needed; voucher lines can carry
         * a negative price.
         */
        public String productPrice;
        public String productQty;
        public String picUrl;
        public String brandStoreName;
    }

}
