/*
 * Common view of a voucher row, implemented by TokenBean and ChangeBean, so that MyVoucherItemView
 * can bind either kind.
 */
package com.pelneria.mobile.voucher;

public interface IMyVoucherItem {
    /**
     * 优惠券即将到期
     */
    public static final int STATUS_WILL_EXPIRE = 1;
    /**
     * 优惠券可用
     */
    public static final int STATUS_NORMAL = 2;
    /**
     * 优惠券生效时间未到
     */
    public static final int STATUS_NOT_BEGIN = 3;
    /**
     * 优惠券已使用
     */
    public static final int STATUS_USED = 4;
    /**
     * 优惠券过期
     */
    public static final int STATUS_EXPIRED = 5;

    public String getVoucherName();

    public String getStartTime();

    public String getEndTime();

    /**
     * getRule may return null, as ChangeBean does; MyVoucherItemView filters it and only shows the
     * rule for TokenBean rows.
     */
    public String getRule();

    public String getVoucherNo();

    /**
     * 优惠券状态：即将到期、正常、未生效、已使用、过期。
     */
    public int getExpireStatus();
}
