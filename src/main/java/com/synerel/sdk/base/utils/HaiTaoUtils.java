/*
 * Single shared holder of order-option state: a haitao flag with a size id and number, flags for
 * purse, pollen and coupon use, and ssid and code strings. setData fills the haitao flag and both
 * size fields in one call, while setHaitaoEnable acts as a separate gate on what getIsHaitao
 * reports.
 */
package com.synerel.sdk.base.utils;

public class HaiTaoUtils {
    private static HaiTaoUtils sInstance;

    private boolean mIsHaitao;
    private boolean mIsUsePurse;
    private String mSizeNum;
    private String mSizeId;
    private String ssid;
    private String code;
    private boolean mHaitaoEnable;
    private boolean isUsePollen;
    private boolean isUseCoupon;

    public static HaiTaoUtils getInstance() {
        if (sInstance == null) {
            // Built on the first getInstance call; every later call returns this same object.
            sInstance = new HaiTaoUtils();
        }

        return sInstance;
    }

    public boolean getIsHaitao() {
        // The stored flag only counts while haitao is enabled: after setData(true, ...) with
        // setHaitaoEnable(false), this returns false.
        return mHaitaoEnable ? mIsHaitao : false;
    }

    public void setIsUsePurse(boolean isUsePurse) {
        mIsUsePurse = isUsePurse;
    }

    public boolean isUsePurse() {
        return mIsUsePurse;
    }

    public String getSizeId() {
        return mSizeId;
    }

    public void setSizeId(String sizeId) {
        mSizeId = sizeId;
    }

    public String getSizeNum() {
        return mSizeNum;
    }

    public void setSizeNum(String sizeNum) {
        mSizeNum = sizeNum;
    }

    public void setData(boolean isHaitao, String sizeId, String sizeNum) {
        mIsHaitao = isHaitao;
        mSizeId = sizeId;
        mSizeNum = sizeNum;
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public boolean isUsePollen() {
        return isUsePollen;
    }

    public void setIsUsePollen(boolean usePollen) {
        this.isUsePollen = usePollen;
    }

    public void setIsUseCoupon(boolean isUseCoupon) {
        this.isUseCoupon = isUseCoupon;
    }

    public boolean isUseCoupon() {
        return isUseCoupon;
    }

    public void setHaitaoEnable(boolean bHaitaoEnable) {
        this.mHaitaoEnable = bHaitaoEnable;
    }

    public void clear() {
        mIsHaitao = false;
        // Size fields reset to empty strings rather than null; the enable gate, purse, pollen,
        // coupon, ssid and code keep their values.
        mSizeId = "";
        mSizeNum = "";
    }
}
