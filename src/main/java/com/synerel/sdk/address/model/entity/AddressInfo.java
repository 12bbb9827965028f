/*
 * Holds one delivery address as public fields and builds display text from them. Two instances are
 * equal only when both carry the same non-null addressId; an address without an id equals nothing,
 * not even itself, and hashes to 0.
 */
package com.synerel.sdk.address.model.entity;

import android.text.TextUtils;

/**
 * 收货地址
 */
public class AddressInfo {

    /** 送货时间的取值：1 不限，2 只工作日，3 只双休日、节假日 */
    public static final String[] TRANS = {"1", "2", "3"};

    /**
     * Indexed in step with TRANS, so TRANS[i] maps to TRANS_HINT[i]; both arrays must keep the
     * same length and order.
     */
    private static final String[] TRANS_HINT = {
            "工作日、双休日与节假日均可送货",
            "只工作日送货（双休日、节假日不送）",
            "只双休日、节假日送货（工作日不送）"};

    public String addressId;

    public String consignee;

    public String mobile;

    public String tel;

    /** 最末一级地区的 id */
    public String areaId;

    /** 省、市、区、街道名 */
    public String areaName;

    /** 详细地址 */
    public String address;

    public String postcode;

    /** 身份证号（海淘） */
    public String idcard;

    public String transportDay;

    public boolean isDefault;

    /** 结算时是否为当前选中的地址 */
    public boolean isCurrent;

    public boolean hasIdCard() {
        return !TextUtils.isEmpty(idcard);
    }

    /** 身份证号只露前 4 位和后 4 位，中间以 * 代替 */
    public String getMarkedIdCard() {
        // At 8 characters or fewer nothing is masked, since the kept ends would cover it all; null
        // stays null.
        if (idcard == null || idcard.length() <= 8) {
            return idcard;
        }
        StringBuilder sb = new StringBuilder(idcard.substring(0, 4));
        // E.g. an 18-character number keeps characters 0-3 and 14-17 and masks the 10 in between.
        for (int i = 4; i < idcard.length() - 4; i++) {
            sb.append('*');
        }
        return sb.append(idcard.substring(idcard.length() - 4)).toString();
    }

    public String getFullAddressName() {
        // Null parts become empty strings; both null gives "".
        return (areaName == null ? "" : areaName) + (address == null ? "" : address);
    }

    public String getTransportDayHintText() {
        for (int i = 0; i < TRANS.length; i++) {
            // Calling equals on the TRANS entry tolerates a null transportDay, which, like any
            // unknown value, yields null.
            if (TRANS[i].equals(transportDay)) {
                return TRANS_HINT[i];
            }
        }
        return null;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AddressInfo && addressId != null && addressId.equals(((AddressInfo) o).addressId);
    }

    @Override
    public int hashCode() {
        return addressId == null ? 0 : addressId.hashCode();
    }
}
