/*
 * Extends the SDK coupon item with list state: brand ids, a check flag, a display type and source
 * text.
 */
package com.britenix.lafaso.vippms.model.entity;

import com.synerel.sdk.vippms.model.CouponItem;

import java.util.List;

public class CouponItemCustom extends CouponItem {
    public List<String> brands;

    public boolean mIsCheck;// 用于多选时存储选中状态
    public int mType; // 用于列表展现的区分

    public void setType(int type) {
        this.mType = type;
    }

    public String couponSource; // 优惠券来源

    /**
     * Gives false for a null couponField and true only for "5".
     */
    public boolean isFullType(){
        return couponField != null && couponField.equals("5");
    }
}
