/*
 * Token voucher row decoded by Gson from upper-case JSON keys plus a statusCode key, and shown
 * through IMyVoucherItem. Unlike ChangeBean, it returns the USERINFO text as its rule, which only
 * TokenBean rows display when expanded.
 */
package com.pelneria.mobile.voucher;

import com.google.gson.annotations.SerializedName;
import com.pelneria.mobile.commons.pay.wappay.StringUtil;

public class TokenBean implements IMyVoucherItem {
    @SerializedName("DISNAME")
    public String disname;

    @SerializedName("CODE")
    public String code;

    @SerializedName("PASSWORD")
    public String password;

    @SerializedName("SDATE")
    public String sdate;

    @SerializedName("EDATE")
    public String edate;

    @SerializedName("USERINFO")
    public String userinfo;

    @SerializedName("STATUS")
    public String status;
    @SerializedName("statusCode")
    public String statusCode;
    /** 默认的优惠券状态 */
    int expireStatus=-1;

    /**
     * Leaves out userinfo and statusCode.
     */
    @Override
    public String toString() {
        String res = "disname=" + disname + ";code=" + code;
        res += ";password=" + password + ";sdate=" + sdate;
        res += ";edate=" + edate + ";status=" + status;
        return res;
    }

    @Override
    public String getVoucherName() {
        return StringUtil.filterString(disname);
    }

    @Override
    public String getStartTime() {
        return StringUtil.filterString(sdate);
    }

    @Override
    public String getEndTime() {
        return StringUtil.filterString(edate);
    }

    @Override
    public String getRule() {
        return StringUtil.filterString(userinfo);
    }

    @Override
    public String getVoucherNo() {
        return StringUtil.filterString(code);
    }


    /**
     * Rebuilds expireStatus from statusCode on each call, so the -1 default is only seen before
     * the first call; a non-numeric statusCode makes Integer.valueOf throw NumberFormatException.
     */
    @Override
    public int getExpireStatus() {
        statusCode = StringUtil.filterString(statusCode);
        expireStatus = Integer.valueOf(statusCode);
        return expireStatus;
    }
}
