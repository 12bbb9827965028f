/*
 * Holds the local broadcast action sent when the coupon in use changes.
 */
package com.synerel.sdk.vippms;

/**
 * 广播的 action
 */
public class CouponActionConstants {

    public static final String COUPON_USE_STATE_CHANGED = "com.synerel.sdk.vippms.COUPON_USE_STATE_CHANGED";
}
