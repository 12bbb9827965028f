/*
 * Kind of selection; SelectPMSInfo uses None for nothing chosen.
 */
package com.synerel.sdk.vippms.control.callback;

/**
 * 当前使用的钱包种类
 */
public enum VipPMSType {
    None, Coupon, GiftCard
}
