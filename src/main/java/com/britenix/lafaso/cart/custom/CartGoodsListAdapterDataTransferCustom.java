/*
 * Flattens cart data into an ordered list of CartDataItem rows, where a type code selects the row
 * kind and data holds that row's model. For each supplier, transfer appends a title row (0), one
 * row per size (1) and an amount row (3). It then appends a coupon row (7), a red-packet row (8)
 * when the switch allows it, and finally the history rows. Both the 7 and 8 rows come from
 * cartDetail.amounts. The list is only appended to, never cleared, so any rows the caller already
 * put in it stay in front.
 */
package com.britenix.lafaso.cart.custom;

import com.synerel.sdk.cart.model.entity.cart.ActiveInfo;
import com.synerel.sdk.cart.model.entity.cart.CartDetail;
import com.synerel.sdk.cart.model.entity.cart.GoodsGroup;
import com.synerel.sdk.cart.model.entity.cart.PmsListItemInfo;
import com.synerel.sdk.cart.model.entity.cart.SizeInfo;
import com.synerel.sdk.cart.model.entity.cart.SupplierInfo;
import com.synerel.sdk.cart.ui.adapter.CartGoodsListAdapter.CartDataItem;
import com.synerel.sdk.cart.ui.adapter.CartGoodsListAdapter.HistorySizeInfoWrapper;
import com.synerel.sdk.cart.ui.adapter.CartGoodsListAdapter.SizeInfoWrapper;
import com.britenix.lafaso.cart.ui.adapter.CartGoodsListAdapterCustom.SizeInfoWrapperCustom;
import com.britenix.lafaso.control.SwitchController;

import java.util.ArrayList;
import java.util.List;

public class CartGoodsListAdapterDataTransferCustom {

    /**
     * 数据转化
     */
    public void transfer(List<CartDataItem> dataSource, CartDetail cartDetail, List<SupplierInfo> supplierInfoList, List<SizeInfo> historySizeInfoList) {
        // The call order is the row order. addHistoryData checks whether dataSource is still
        // empty, so it must run last.
        addCartGoodData(dataSource, supplierInfoList);
        addUseCoupon(dataSource, cartDetail);
        addPwdRedPackage(dataSource, cartDetail);
        addHistoryData(dataSource, historySizeInfoList);
    }


    private void addCartGoodData(List<CartDataItem> dataSource, List<SupplierInfo> supplierInfoList) {
        if (supplierInfoList != null && supplierInfoList.size() != 0) {
            for (int i = 0; i < supplierInfoList.size(); i++) {
                SupplierInfo supplierInfo = supplierInfoList.get(i);
                // For two suppliers the rows come out as title, sizes, amount, then title, sizes,
                // amount.
                addTitleItem(dataSource, supplierInfo);
                addPmsGood(dataSource, supplierInfo.getPmsList());
                addAmountAndCoupon(dataSource, supplierInfo);
            }
        }
    }

    private void addTitleItem(List<CartDataItem> dataSource, SupplierInfo supplierInfo) {
        CartDataItem item = new CartDataItem();
        item.type = 0;
        item.data = supplierInfo;
        dataSource.add(item);
    }


    private void addPmsGood(List<CartDataItem> dataSource, List<PmsListItemInfo> pmsList) {
        if (pmsList != null && pmsList.size() != 0) {
            for (int j = 0, length = pmsList.size(); j < length; j++) {
                PmsListItemInfo pmsListItemInfo = pmsList.get(j);
                // Each PMS item is expanded on its own with its brand list and activity, so
                // activity headers and end flags apply per PMS item.
                addPmsGoodItem(dataSource, pmsListItemInfo.brandList, pmsListItemInfo.activeInfo);
            }
        }
    }

    /**
     * 每个优选项包含一个或者多个品牌，每个品牌下包含一个或多个尺码
     */
    private void addPmsGoodItem(List<CartDataItem> dataSource, List<GoodsGroup> brandList, ActiveInfo activeInfo) {
        if (brandList != null && brandList.size() != 0) {
            // This counter restarts at 0 on every call, meaning once per PMS item, and keeps
            // counting across all brands of that item. Example: brands with 2 and 3 sizes give
            // indexInSupplier 0 to 4, while indexInBrand goes 0, 1, 0, 1, 2.
            int indexInSupplier = 0;  //供应商索引
            for (int m = 0, n = brandList.size(); m < n; m++) {
                GoodsGroup goodsGroup = brandList.get(m);
                if (goodsGroup != null) {
                    List<SizeInfo> sizeList = goodsGroup.getSizeList();
                    if (sizeList != null && sizeList.size() > 0) {
                        for (int k = 0, l = sizeList.size(); k < l; k++) {
                            SizeInfoWrapperCustom sizeInfoWrapper = new SizeInfoWrapperCustom();
                            SizeInfo sizeInfo = sizeList.get(k);
                            sizeInfoWrapper.sizeInfo = sizeInfo;
                            sizeInfoWrapper.indexInSupplier = indexInSupplier;
                            indexInSupplier = indexInSupplier + 1;
                            sizeInfoWrapper.indexInBrand = k;
                            CartDataItem item = new CartDataItem();
                            item.type = 1;
                            item.data = sizeInfoWrapper;
                            //只有每个优选活动的第一个商品显示活动提示
                            if (m == 0 && k == 0 && activeInfo != null) {
                                addPmsItem(sizeInfoWrapper, activeInfo);
                            }
                            //每个优选活动的最后一个商品加上结束标志
                            if (m == n - 1 && k == l - 1) {
                                sizeInfoWrapper.isLastItem = true;
                            }
                            dataSource.add(item);
                        }
                    }
                }
            }
        }
    }

    /**
     * 加上活动信息
     */
    private void addPmsItem(SizeInfoWrapper sizeInfoWrapper, ActiveInfo activeInfo) {
        // Marks the wrapper as carrying an activity header and copies the activity's display
        // title. It also stores the activity as a new list with one element.
        if (sizeInfoWrapper != null && activeInfo != null) {
            sizeInfoWrapper.hasFavActiveItem = true;
            sizeInfoWrapper.favActiveDisplay = activeInfo.displayTitle;
            List<ActiveInfo> activeInfoList = new ArrayList<ActiveInfo>();
            activeInfoList.add(activeInfo);
            sizeInfoWrapper.favActive = activeInfoList;
        }
    }

    /**
     * 价格汇总优惠券
     */
    private void addAmountAndCoupon(List<CartDataItem> dataSource, SupplierInfo supplierInfo) {
        // This row is added even when the supplier produced no size rows, so each supplier yields
        // at least a title row and an amount row, both holding the same SupplierInfo.
        CartDataItem active_info = new CartDataItem();
        active_info.type = 3;
        active_info.data = supplierInfo;
        dataSource.add(active_info);
    }

    /**
     * 优惠券使用区域
     */
    private void addUseCoupon(List<CartDataItem> dataSource, CartDetail cartDetail) {
        // Skipped when cartDetail or its amounts is null.
        if (cartDetail != null && cartDetail.amounts != null) {
            CartDataItem info = new CartDataItem();
            info.type = 7;
            info.data = cartDetail.amounts;
            dataSource.add(info);
        }
    }

    /**
     * 添加密码验证红包分享
     */
    private void addPwdRedPackage(List<CartDataItem> dataSource, CartDetail cartDetail) {
        // This uses the same amounts object as the coupon row and is also gated on the switch
        // flag, so a type 8 row never appears without a type 7 row before it.
        if (cartDetail != null && cartDetail.amounts != null && SwitchController.getInstance().isPassRedPackFlag()) {
            CartDataItem info = new CartDataItem();
            info.type = 8;
            info.data = cartDetail.amounts;
            dataSource.add(info);
        }
    }

    private void addHistoryData(List<CartDataItem> dataSource, List<SizeInfo> historyInfoList) {
        // With no history there is no spacer and no header either.
        if (historyInfoList == null || historyInfoList.isEmpty())
            return;

        // 当购物车为空时，分割线前面加一个space item
        if (dataSource.isEmpty()) {
            CartDataItem item = new CartDataItem();
            item.type = 6;
            item.data = null;
            dataSource.add(item);
        }

        CartDataItem headerItem = new CartDataItem();
        headerItem.type = 4;
        headerItem.data = null;
        dataSource.add(headerItem);

        // Each history row carries its position and the total count. Example: three items give
        // index 0, 1 and 2, each with total 3.
        int total = historyInfoList.size();
        for (int i = 0; i < historyInfoList.size(); i++) {
            SizeInfo sizeInfo = historyInfoList.get(i);
            HistorySizeInfoWrapper hsiw = new HistorySizeInfoWrapper();
            hsiw.index = i;
            hsiw.total = total;
            hsiw.sizeInfo = sizeInfo;

            CartDataItem item = new CartDataItem();
            item.type = 5;
            item.data = hsiw;
            dataSource.add(item);
        }
    }

}
