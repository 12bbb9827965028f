/*
 * Coupon data with status codes and times in seconds; the checks multiply each time by 1000 and
 * compare it with the current clock in milliseconds.
 */
package com.synerel.sdk.vippms.model;

import com.synerel.sdk.base.utils.NumberUtils;

/**
 * 优惠券
 */
public class CouponItem {

    /** 未使用 */
    public static final String STATUS_UNUSED = "0";
    /** 已使用 */
    public static final String STATUS_USED = "1";
    /** 已过期 */
    public static final String STATUS_EXPIRED = "2";

    public String couponSn;

    public String couponName;

    /** 优惠金额 */
    public String couponFav;

    /** 满多少可用 */
    public String couponBuy;

    public String couponFavDesc;

    public String useLimit;

    public String couponField;

    public String couponFieldName;

    /** 秒 */
    public String beginTime;

    /** 秒 */
    public String endTime;

    public String status;

    public String pmsCouponType;

    public boolean isUsedStatus() {
        return STATUS_USED.equals(status);
    }

    public boolean isExpiredStatus() {
        // Expired by status "2" or by end time; an endTime of "100" means 100000 ms, long past, so
        // the coupon is expired. With a null endTime, only the status counts.
        return STATUS_EXPIRED.equals(status)
                || (endTime != null && NumberUtils.getLong(endTime) * 1000 < System.currentTimeMillis());
    }

    /** 未使用且未过期 */
    public boolean isUsable() {
        return !isUsedStatus() && !isExpiredStatus();
    }

    /** 已在使用时间内 */
    public boolean canUsable() {
        // Adds the start check; a null beginTime counts as already started.
        return isUsable() && (beginTime == null || NumberUtils.getLong(beginTime) * 1000 <= System.currentTimeMillis());
    }
}
