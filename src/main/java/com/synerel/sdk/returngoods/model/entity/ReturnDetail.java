/*
 * Return detail read from the detail request: a status with its display name, the refund
 * breakdown, and the address to send goods back to.
 */
package com.synerel.sdk.returngoods.model.entity;

/**
 * 退货详情：状态、退款金额与退货地址
 */
public class ReturnDetail {
    /**
     * 退货状态
     */
    public String status;
    public String statusName;
    public ReturnAmount returnAmount;
    public ReturnAddress returnAddress;

    /**
     * 退款金额，金额都是字符串
     */
    public static class ReturnAmount {
        /**
         * Money amounts are strings, so sums or comparisons need parsing first; only the pollen
         * counts below are ints.
         */
        public String totalGoodsMoney;
        public String activeFavMoney;
        public String couponMoney;
        public String returnCarriage;
        public String returnBackCarriage;
        public String returnMoney;
        public String returnSurplus;
        public String returnBankCard;
        public String pollenMoney;
        public String totalMoneyWithPollen;
        /**
         * 是否退到银行卡
         */
        public boolean isReturnBank;
        /**
         * 退回的花粉
         */
        public int pollenReturned;
        /**
         * 运费退回的花粉
         */
        public int pollenCarrriageReturned;
    }

    /**
     * 退货寄回地址
     */
    public static class ReturnAddress {
        public String consignee;
        public String address;
        public String postCode;
        public String telephone;
        public String email;
    }
}
