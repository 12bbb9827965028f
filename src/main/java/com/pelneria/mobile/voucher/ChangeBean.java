/*
 * Exchange voucher row from the list response, shown through IMyVoucherItem like TokenBean; each
 * text getter returns its field passed through StringUtil.filterString.
 */
package com.pelneria.mobile.voucher;

import com.pelneria.mobile.commons.pay.wappay.StringUtil;

public class ChangeBean implements IMyVoucherItem {
    public String couponCode;
    public String name;
    public String startDateTime;

    public String statusCode;
    public String status;

    public String skuids;
    public String endDateTime;

    @Override
    public String getVoucherName() {
        return StringUtil.filterString(name);
    }

    @Override
    public String getStartTime() {
        return StringUtil.filterString(startDateTime);
    }

    @Override
    public String getEndTime() {
        return StringUtil.filterString(endDateTime);
    }

    @Override
    public String getRule() {
        //兑换券没有规则
        return null;
    }

    @Override
    public String getVoucherNo() {
        return StringUtil.filterString(couponCode);
    }

    int expireStatus = -1;

    /**
     * Reparses statusCode on each call into expireStatus, which stays -1 until then; text that is
     * not a decimal integer makes Integer.valueOf throw NumberFormatException.
     */
    @Override
    public int getExpireStatus() {
        statusCode = StringUtil.filterString(statusCode);
        expireStatus = Integer.valueOf(statusCode);
        return expireStatus;
    }
}
