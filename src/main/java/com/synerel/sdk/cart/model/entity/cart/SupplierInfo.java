/*
 * Groups one supplier's part of the cart: its id and name, a summary in Info with money totals in
 * SupplierAmounts, the brand goods lists, and gift, package-activity and shipping-fee tips. The
 * outer fields are protected and reached through accessors; id, name, info and brandList have
 * setters, while the three tip fields have getters only. Both the outer class and Info test a
 * supplier id against VIP_SUPPLIER, each on its own supplierId field, so the two answers can
 * differ if those ids differ.
 */
package com.synerel.sdk.cart.model.entity.cart;

import java.util.List;

/**
 * 供应商商品列表中套一层供应商信息
 */
public class SupplierInfo {

    /**
     * Supplier id "0", documented below as self-operated; both isVIPSupplier methods compare
     * against it.
     */
    public static String VIP_SUPPLIER = "0";

    /**
     * 供应商ID
     * 
     * 0：自营
     */
    protected String supplierId;

    /**
     * 供应商名称
     */
    protected String supplierName;

    /**
     * 汇总信息
     */
    protected Info info;


    /**
     * Brand goods groups for this supplier; PmsListItemInfo entries hold their own brandList
     * alongside an ActiveInfo.
     */
    protected List<GoodsGroup> brandList;

    /**
     * 可用满赠活动提示
     */
    protected List<GifPmsInfo> giftPmsTips;

    /**
     * 商品包活动
     */
    protected List<PmsListItemInfo> pmsList;

    /**
     * 运费活动提示
     */
    protected ShippingFeeTipInfo shippingFeePmsTip;

    /**
     * Summary record for one supplier; every count, weight, time and amount is a string, so
     * arithmetic needs parsing first.
     */
    public static class Info {

        /**
         * id
         */
        public String id;

        /**
         * 总件数
         */
        public String skuCount;

        public String supplierShippingFee;
        /**
         * 商品总数
         */
        public String count;

        public String countLimit;

        /**
         * 商品条总数
         */
        public String marketGoodsTotal;

        public String savingGoodsTotal;

        /**
         * 重量
         */
        public String weight;

        /**
         * 过期时间
         */
        public String expireTime;

        /**
         * 当前系统时间
         */
        public String addTime;

        /**
         * 添加类型
         */
        public String addType;

        /**
         * 距过期还剩多久
         */
        public String remainingTime;

        /**
         * 距get免运费还剩多少钱
         */
        public String remainingMoneyToFreeFee;

        public String lifetime;

        /**
         * 供应商ID
         */
        public String supplierId;

        /**
         * 供应商名称
         */
        public String supplierName;

        /**
         * 用户ID
         */
        public String userId;


        /**
         * Not initialized here, so it stays null unless assigned; check before reading totals.
         */
        public SupplierAmounts amounts;

        /**
         * 是否支持开发票
         */
        public String hasInvoice;

        /**
         * 
         * 
         * 0：普通售卖 2：捆绑售卖
         */
        public String jitType;

        /**
         * 是否有海淘商品;
         * 0表示没有海淘商品，1表示有海淘商品
         */
        public String warehouse;

        /**
         * 供应商名称，暂出现于 jit
         */
        public String preName;

        /**
         * 未知配送地区
         */
        public String areaFreightId;

        public String saleStyle;

        /**
         * Uses Info's own supplierId; a null id returns false.
         */
        public boolean isVIPSupplier() {
            return VIP_SUPPLIER.equals(supplierId);
        }


        /**
         * 活动汇总信息（包括抵用、优惠券）
         * 提供给客户端计算费用使用
         */
        public static class SupplierAmounts {
            /**
             * 该供应商下商品总金额
             */
            public String goodsTotal;

            /**
             * 运费
             */
            public String shippingFee;

            /**
             * 商品重量
             */
            public String weight;

            /**
             * 凑单活动的优惠总额
             */
            public String activeFavTotal;

            /**
             * 凑单活动的优惠总额
             * （凑单时，订单活动里会显示）活动总金额
             */
            public String activePrice;


            /**
             * 廉购活用优惠券优惠总额
             */
            public String activeCouponTotal;

            /**
             * 邮费或运费
             */
            public String orderTotal;

            /**
             * 使用虚拟抵用劵的优惠金额
             */
            public String exFavTotal;

            /**
             * 虚拟券金额
             */
            public String exFavMoney;

            /**
             * 优惠券优惠总额
             */
            public String couponTotal;

            /**
             * 可用余额
             */
            public String surplus;

            /**
             * 去掉各类优惠的总价
             */
            public String payTotal;

            /**
             * 免除运费状态
             */
            public String freeBuy;

            /**
             * 支付优惠金额
             */
            public String paymentFav;
        }

    }


    /**
     * Returns the list itself, so edits by the caller change this object's tips.
     */
    public List<GifPmsInfo> getGiftPmsTips() {
        return giftPmsTips;
    }

    public List<PmsListItemInfo> getPmsList() {
        return pmsList;
    }

    /**
     * Returns the shippingFeePmsTip field; the getter name differs from the field name.
     */
    public ShippingFeeTipInfo getShippingFeeTipInfo() {
        return shippingFeePmsTip;
    }

    /**
     * True only when the outer supplierId equals "0"; null gives false.
     */
    public boolean isVIPSupplier() {
        return VIP_SUPPLIER.equals(supplierId);
    }

    public String getSupplierId() {
        return supplierId;
    }

    public void setSupplierId(String supplierId) {
        this.supplierId = supplierId;
    }

    public String getSupplierName() {
        return supplierName;
    }

    public void setSupplierName(String supplierName) {
        this.supplierName = supplierName;
    }

    public Info getInfo() {
        return info;
    }

    public void setInfo(Info info) {
        this.info = info;
    }

    public List<GoodsGroup> getBrandList() {
        return brandList;
    }

    public void setBrandList(List<GoodsGroup> brandList) {
        this.brandList = brandList;
    }


    /**
     * @deprecated
     */
    @Deprecated
    public boolean hasHaiTaoGoods() {
        // Returns false regardless of content; the overseas-goods flag is held as text in
        // Info.warehouse.
        return false;
    }
}
