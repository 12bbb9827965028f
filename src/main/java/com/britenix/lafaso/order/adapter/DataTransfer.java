/*
 * Turns a ReturnGoodsList into rows for PelneRiaReturnGoodsListAdapter. transfer walks
 * backGoodsList and keeps the returnable entries whose goods id appears in the current order of
 * the shared OrderCreator controller. Each kept row gets reasons chosen by its product's
 * tnewCateId, falling back to the first common reason group. transfer returns null rather than an
 * empty list when no row qualifies, and it calls the empty done hook after the walk whether or not
 * the walk throws.
 */
package com.britenix.lafaso.order.adapter;

import com.synerel.sdk.cart.model.entity.cart.SizeInfo;
import com.synerel.sdk.order.OrderCreator;
import com.synerel.sdk.order.model.entity.Order;
import com.synerel.sdk.returngoods.model.entity.ReturnGoodsList;

import java.util.ArrayList;
import java.util.List;

class DataTransfer {

    /**
     * Scans the current order's productList in order and returns the first SizeInfo whose product
     * id equals goodsId. A missing order or list yields null. An entry that throws, such as one
     * with null productInfo, is passed over.
     */
    protected static SizeInfo findSizeInfo(String goodsId) {
        try {
            Order order = OrderCreator.getOrderController().getCurrentOrder();
            List<SizeInfo> productList = order.productList;
            if (productList != null) {
                for (int i = 0; i < productList.size(); i++) {
                    try {
                        SizeInfo sizeInfo = productList.get(i);
                        if (goodsId.equals(sizeInfo.productInfo.id)) {
                            return sizeInfo;
                        }
                    } catch (Exception e) {
                    }
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * 查找一类商品退换货原因
     */
    protected static List<ReturnGoodsList.ReturnReason> findReturnReason(String cartId,
                                                         ReturnGoodsList returnGoodsList) {
        // 先查找一类商品原因，找不到则查找共有
        List<ReturnGoodsList.ReturnReason> returnReasonList = findReturnReasonFromTarget(cartId,
                returnGoodsList.nCateBackReasonList);
        // A null or an empty category result both trigger the fallback. If the common list is also
        // null or empty, that original null or empty result is returned.
        if (returnReasonList == null || returnReasonList.isEmpty()) {
            if (returnGoodsList.commonCateBackReasonList != null
                    && !returnGoodsList.commonCateBackReasonList.isEmpty()) {
                // Only the first common group is used, and its reasonList may itself be null.
                returnReasonList = returnGoodsList.commonCateBackReasonList
                        .get(0).reasonList;
            }
        }

        return returnReasonList;
    }

    /**
     * 从列表查找是否有指定的退换货原因
     */
    protected static List<ReturnGoodsList.ReturnReason> findReturnReasonFromTarget(
            String cartId,
            List<ReturnGoodsList.CateBackReasonList> cateBackReasonList) {
        if (cateBackReasonList != null && !cateBackReasonList.isEmpty()) {
            for (int i = 0; i < cateBackReasonList.size(); i++) {
                ReturnGoodsList.CateBackReasonList data = cateBackReasonList.get(i);
                // cartId is compared with each cateId and the first match wins. A null cartId
                // throws as soon as the list has entries.
                if (cartId.equals(data.cateId)) {
                    return data.reasonList;
                }
            }
        }

        return null;
    }

    public static List<PelneRiaReturnGoodsListAdapter.ReturnGoodsListData> transfer(
            ReturnGoodsList returnGoodsList) {
        List<PelneRiaReturnGoodsListAdapter.ReturnGoodsListData> list = null;
        try {
            if (returnGoodsList != null && returnGoodsList.backGoodsList != null
                    && !returnGoodsList.backGoodsList.isEmpty()) {
                for (int i = 0; i < returnGoodsList.backGoodsList.size(); i++) {
                    ReturnGoodsList.BackGoods backGoods = returnGoodsList.backGoodsList.get(i);
                    // 同一件商品如果不被允许退货，则不显示
                    if (backGoods.canBackGoods) {
                        PelneRiaReturnGoodsListAdapter.ReturnGoodsListData returnData =
                                new PelneRiaReturnGoodsListAdapter.ReturnGoodsListData();
                        // A goods id that is not in the current order is skipped.
                        returnData.productSizeInfo = findSizeInfo(backGoods.goodsId);
                        if (returnData.productSizeInfo == null) {
                            continue;
                        }
                        // Reasons are looked up by the order product's tnewCateId, not by the
                        // back-goods entry.
                        returnData.reasonList = findReturnReason(
                                returnData.productSizeInfo.productInfo.tnewCateId,
                                returnGoodsList);
                        // The list is created only when the first row is kept, sized to
                        // backGoodsList so it never has to grow. Because of this, when nothing is
                        // returnable or nothing matches, the result stays null.
                        if (list == null) {
                            list = new ArrayList<PelneRiaReturnGoodsListAdapter.ReturnGoodsListData>(
                                    returnGoodsList.backGoodsList.size());
                        }
                        list.add(returnData);
                    }
                }
            }
        } finally {
            // Runs even when a step throws. There is no catch, so an exception still reaches the
            // caller after done has run.
            done();
        }

        return list;
    }

    protected static void done() {
    }
}
