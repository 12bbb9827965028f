/*
 * The returnable goods of an order, plus the reasons a user may pick, both general and per
 * category.
 */
package com.synerel.sdk.returngoods.model.entity;

import java.util.List;

/**
 * 可退货商品列表与退货原因
 */
public class ReturnGoodsList {
    /**
     * 订单中的商品及能否退货
     */
    public List<BackGoods> backGoodsList;
    /**
     * 通用退货原因
     */
    public List<CateBackReasonList> commonCateBackReasonList;
    /**
     * 按品类的退货原因
     */
    public List<CateBackReasonList> nCateBackReasonList;

    /**
     * Says, for each goods id, whether it may be returned.
     */
    public static class BackGoods {
        public String goodsId;
        public boolean canBackGoods;
    }

    /**
     * cateId links a reason list to a category; the common list uses the same shape.
     */
    public static class CateBackReasonList {
        /**
         * 品类ID
         */
        public String cateId;
        public List<ReturnReason> reasonList;
    }

    public static class ReturnReason {
        public String reasonId;
        public String reasonInfo;
    }
}
