/*
 * Carries the selection as a type plus coupon fields; the type is never null, and None marks no
 * selection.
 */
package com.synerel.sdk.vippms.control.callback;

/**
 * 当前选中的钱包（优惠券或唯品卡），下单、算价时作为参数带上
 */
public class SelectPMSInfo {

    public String couponType;

    public String favourableId;

    public String brandCoupon;

    private VipPMSType type = VipPMSType.None;

    public VipPMSType getType() {
        return type;
    }

    public void setType(VipPMSType type) {
        // Null becomes None, so checks against the type never see null.
        this.type = type == null ? VipPMSType.None : type;
    }

    public boolean isValid() {
        return type != VipPMSType.None;
    }

    public void clear() {
        type = VipPMSType.None;
        couponType = null;
        favourableId = null;
        brandCoupon = null;
    }

    /**
     * Copies each field, so a later clear() on this object leaves the copy unchanged.
     */
    public SelectPMSInfo copyOf() {
        SelectPMSInfo info = new SelectPMSInfo();
        info.type = type;
        info.couponType = couponType;
        info.favourableId = favourableId;
        info.brandCoupon = brandCoupon;
        return info;
    }
}
