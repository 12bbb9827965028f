/*
 * One row of the returnable goods list, pairing a row type with its data object. Every field is
 * final, so a row is fixed once it is built.
 */
package com.synerel.sdk.returngoods.ui.adapter;

import com.synerel.sdk.cart.model.entity.cart.SizeInfo;
import com.synerel.sdk.returngoods.model.entity.ReturnGoodsList;

import java.util.List;

/**
 * 可退货列表的一行：type 0 可退货小节头，1 没有可退货商品，2 不可退货小节头，3 可退货商品，4 不可退货商品；
 * data 是该行的数据（小节标题或商品）。
 */
public class ReturnGoodsListData {
    public final int type;
    public final Object data;

    public ReturnGoodsListData(int type, Object data) {
        this.type = type;
        this.data = data;
    }

    /**
     * The label of a section header row.
     */
    public static class SectionData {
        public final String label;

        public SectionData(String label) {
            this.label = label;
        }
    }

    /**
     * A returnable item keeps its size info together with the reasons offered for it, so each row
     * can show its own reason choices.
     */
    public static class ReturnableGoodsItemData {
        public final SizeInfo sizeInfo;
        public final List<ReturnGoodsList.ReturnReason> reasonList;

        public ReturnableGoodsItemData(SizeInfo sizeInfo, List<ReturnGoodsList.ReturnReason> reasonList) {
            this.sizeInfo = sizeInfo;
            this.reasonList = reasonList;
        }
    }

    /**
     * An item that cannot be returned needs only its size info, since no reason is picked for it.
     */
    public static class UnReturnableGoodsItemData {
        public final SizeInfo sizeInfo;

        public UnReturnableGoodsItemData(SizeInfo sizeInfo) {
            this.sizeInfo = sizeInfo;
        }
    }
}
