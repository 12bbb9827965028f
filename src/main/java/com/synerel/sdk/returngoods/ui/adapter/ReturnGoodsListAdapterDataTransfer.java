/*
 * Turns a ReturnGoodsList response into the flat row list for the return-goods screen. transfer
 * clears two instance lists, then transferReturnable walks backGoodsList and looks up each goods
 * id in the current order's products through findSizeInfo. It sorts goods into returnable rows
 * (type 3, carrying category return reasons from findReturnReason) and unreturnable rows (type 4).
 * transfer then joins the two groups with section header rows (types 0 and 2) or a type 1
 * placeholder. The two lists live on between calls and are handed out by the public getters, so
 * each transfer replaces what earlier callers read.
 */
package com.synerel.sdk.returngoods.ui.adapter;

import android.content.Context;

import com.synerel.sdk.cart.R;
import com.synerel.sdk.cart.model.entity.cart.SizeInfo;
import com.synerel.sdk.order.OrderCreator;
import com.synerel.sdk.order.model.entity.Order;
import com.synerel.sdk.returngoods.model.entity.ReturnGoodsList;

import java.util.ArrayList;
import java.util.List;

/**
 * 可退货单据列表数据转换
 */
public class ReturnGoodsListAdapterDataTransfer {

    /**
     * Filled by transferReturnable and emptied by reset; the getter returns this same list object,
     * so holders of it see every later change.
     */
    public final List<ReturnGoodsListData> mTempReturnableData = new ArrayList<ReturnGoodsListData>();
    public final List<ReturnGoodsListData> mTempUnReturnableData = new ArrayList<ReturnGoodsListData>();

    /**
     * 获取可退货数据
     * @return 可退货数据
     */
    public List<ReturnGoodsListData> getReturnableData() {
        return mTempReturnableData;
    }

    /**
     * 获取不可退货数据
     * @return 不可退货数据
     */
    public List<ReturnGoodsListData> getUnReturnableData() {
        return mTempUnReturnableData;
    }

    /**
     * 清除数据
     */
    public void reset() {
        mTempReturnableData.clear();
        mTempUnReturnableData.clear();
    }

    /**
     * 转换完整数据，包括两个小节信息
     * @param context   应用Context
     * @param data      所有可退货数据
     * @return  所有可退货数据的显示信息
     */
    public List<ReturnGoodsListData> transfer(Context context, ReturnGoodsList data) {
        // Clearing first stops rows from an earlier call being appended a second time.
        reset();
        transferReturnable(data);

        List<ReturnGoodsListData> returnList;

        // Gives null rather than an empty list when nothing is shown, including when every
        // returnable goods was skipped for lack of a matching order item and no unreturnable goods
        // exist.
        if (getReturnableData().isEmpty() && getUnReturnableData().isEmpty()) {
            returnList = null;
        } else {
            // Capacity is both groups plus up to two extra rows, a header or placeholder and a
            // second header; e.g. 3 returnable and 1 unreturnable give 3 + 1 + 2 = 6.
            returnList = new ArrayList<ReturnGoodsListData>(getReturnableData().size() + getUnReturnableData().size() + 2);

            // The list always starts with either the returnable header or, when only unreturnable
            // goods exist, a type 1 row with no payload.
            if (!getReturnableData().isEmpty()) {
                returnList.add(new ReturnGoodsListData(0,
                        new ReturnGoodsListData.SectionData(context.getString(R.string.return_goodslist_returnable_section_label))));
                returnList.addAll(getReturnableData());

            } else {
                // 如果没有可退货单据，则提示用户没有可退货尚品
                returnList.add(new ReturnGoodsListData(1, null));
            }

            // The unreturnable section is added only when it has rows and gets no placeholder.
            if (!getUnReturnableData().isEmpty()) {
                returnList.add(new ReturnGoodsListData(2,
                        new ReturnGoodsListData.SectionData(context.getString(R.string.return_goodslist_unreturnable_section_label))));
                returnList.addAll(getUnReturnableData());
            }
        }

        return returnList;
    }

    /**
     * 转换小节内列表数据
     *
     * @param data 已经可退货数据
     */
    protected void transferReturnable(final ReturnGoodsList data) {
        // A null or empty response leaves both lists as transfer cleared them.
        if (data == null || data.backGoodsList == null || data.backGoodsList.isEmpty()) {
            return;
        }

        SizeInfo orderItem;
        ReturnGoodsList.BackGoods returnGoodsItem;
        for (int i = 0; i < data.backGoodsList.size(); i++) {
            returnGoodsItem = data.backGoodsList.get(i);
            // The lookup runs for every goods, so an unreturnable row may carry a null SizeInfo.
            orderItem = findSizeInfo(returnGoodsItem.goodsId);

            if (returnGoodsItem.canBackGoods) {
                // Returnable goods with no matching order item or product info are dropped,
                // because the reason lookup needs productInfo.tnewCateId.
                if (orderItem == null || orderItem.productInfo == null) {
                    continue;
                }
                mTempReturnableData.add(new ReturnGoodsListData(3,
                        new ReturnGoodsListData.ReturnableGoodsItemData(orderItem, findReturnReason(orderItem.productInfo.tnewCateId, data))));

            } else {
                mTempUnReturnableData.add(new ReturnGoodsListData(4,
                        new ReturnGoodsListData.UnReturnableGoodsItemData(orderItem)));
            }
        }
    }

    /**
     * 根据商品ID在订单中找到对应的商品
     * @param goodsId   商品ID
     * @return  商品信息
     */
    protected SizeInfo findSizeInfo(String goodsId) {
        // An exception anywhere in the lookup, such as a null order or product list, ends the
        // search with null.
        try {
            Order order = OrderCreator.getOrderController().getCurrentOrder();
            List<SizeInfo> list = order.productList;
            for (int i = 0; i < list.size(); i++) {
                // A per-item exception, from a null item, null productInfo or null goodsId, skips
                // only that item; with a null goodsId every item is skipped and the result is
                // null.
                try {
                    SizeInfo item = list.get(i);
                    // The first product whose id matches wins; later duplicates are ignored.
                    if (goodsId.equals(item.productInfo.id)) {
                        return item;
                    }
                } catch (Exception e) {
                    continue;
                }
            }
        } catch (Exception e) {
            // do nothing
        }

        return null;
    }

    /**
     * 查找某品类的退货原因
     * @param cateId    品类ID
     * @param data      退货数据
     * @return  某品类的退货原因列表
     */
    protected static List<ReturnGoodsList.ReturnReason> findReturnReason(String cateId, ReturnGoodsList data) {
        // Category-specific reasons come first; if none match or the matched list is empty, the
        // first common entry's reasonList is used. For example, cateId "A" with no entry in
        // nCateBackReasonList gets common[0].reasonList, and the result is null when both sources
        // are missing.
        List<ReturnGoodsList.ReturnReason> reasonList = findReturnReasonFromTarget(cateId, data.nCateBackReasonList);

        if ((reasonList == null || reasonList.isEmpty()) && (data.commonCateBackReasonList != null && !data.commonCateBackReasonList.isEmpty())) {
            reasonList = data.commonCateBackReasonList.get(0).reasonList;
        }

        return reasonList;
    }

    /**
     * Linear search returning the reasonList of the first entry whose cateId equals the given one,
     * or null. cateId must be non-null, since equals is called on it.
     */
    protected static List<ReturnGoodsList.ReturnReason> findReturnReasonFromTarget(String cateId, List<ReturnGoodsList.CateBackReasonList> src) {
        if (src == null || src.isEmpty()) {
            return null;
        }

        ReturnGoodsList.CateBackReasonList item;
        for (int i = 0; i < src.size(); i++) {
            item = src.get(i);
            if (cateId.equals(item.cateId)) {
                return item.reasonList;
            }
        }

        return null;
    }
}
