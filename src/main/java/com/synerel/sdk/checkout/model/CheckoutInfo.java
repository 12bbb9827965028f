/*
 * Models checkout page data. One AmountTotalInfo carries the money totals, the pollen counts, the
 * invoice options and the red-package info. It can also nest an amountList of the same type, whose
 * supplier ids getSuppliers joins into one string through Utils.appendExtraCommaInListItem.
 */
package com.synerel.sdk.checkout.model;

import com.synerel.sdk.base.utils.NumberUtils;
import com.synerel.sdk.base.utils.Utils;
import com.synerel.sdk.cart.model.entity.PwdRedPackageEntity;

import java.util.List;

/**
 * 结算页面的信息
 */
public class CheckoutInfo {

    public static class AmountTotalInfo {
        public String        supplierId;
        public String        supplierName;
        public int pollenConsumed;
        public int pollenGot;
        public String pollenMoney;

        public String        goodsTotal;

        public String orderTotal;
        public String savingGoodsTotal;
        public String surplus;
        public String shippingFee;

        public String passRedPackTotal;

        public String exFavMoney;

        /**
         * 商品优惠总金额(促销优惠后）
         */
        public String activeFavTotal;

        public String activeCouponTotal;

        public String couponTotal;

        public boolean canInvoice;

        public boolean hasHaitaoGoods;
        public boolean canEinvoice;
        public boolean canPaperInvoice;

        public String amountPre;

        public String paymentFav;

        public String payTotal;

        /**
         * 红包信息
         */
        public PwdRedPackageEntity passRedPackInfo;

        /**
         * Nested entries of the same type; getSuppliers collects their supplierId values. The list
         * may be null.
         */
        public List<AmountTotalInfo> amountList;

        /**
         * A missing or non-numeric amount falls back to the default 0 and gives false; "12.5"
         * gives true.
         */
        public boolean hasActiveFavTotal() {
            return NumberUtils.getDouble(activeFavTotal, 0) > 0;
        }

        /**
         * A null list returns an empty string without calling the helper.
         */
        public String getSuppliers() {
            return amountList == null ? "" : CheckoutInfo.getSuppliers(amountList);
        }
    }

    /**
     * Each item contributes only its supplierId; the separators come from
     * Utils.appendExtraCommaInListItem.
     */
    public static String getSuppliers(List<AmountTotalInfo> amountTotalInfoList) {
        return Utils.appendExtraCommaInListItem(amountTotalInfoList, new Utils.IListItemPropertyGetter<AmountTotalInfo>() {
            @Override
            public String getInterestProperty(AmountTotalInfo item) {
                return item.supplierId;
            }
        });
    }

    /**
     * Top-level totals for the whole checkout.
     */
    public AmountTotalInfo amount;

    public AmountTotalInfo getAmount() {
        return amount;
    }

    public void setAmount(AmountTotalInfo amount) {
        this.amount = amount;
    }


}
