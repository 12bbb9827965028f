/*
 * Maps the add-to-cart reply: a code and message plus a list of results, each naming the session,
 * product, SKU, user and total count, with a badList giving each failed item's code and message.
 */
package com.pelneria.mobile.list;

import com.pelneria.mobile.commons.data.BasicResponse;

import java.util.ArrayList;

public class AddToCartResponse extends BasicResponse {

    public int code;
    public String msg;
    public ArrayList<AddResult> data;

    public static class AddResult {
        public String sessionId;
        public String productId;
        public String skuId;
        public int totalCount;
        public String isMobileSale;
        public String userId;
        public ArrayList<BadList> badList;
    }

    public static class BadList {
        public String productId;
        public String skuId;
        public int failCode;
        public String failMsg;
    }

}
