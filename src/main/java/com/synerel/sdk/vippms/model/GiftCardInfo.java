/*
 * Gift card data; expiry compares stopTime in seconds, times 1000, with the current milliseconds,
 * and a null stopTime never expires.
 */
package com.synerel.sdk.vippms.model;

import com.synerel.sdk.base.utils.NumberUtils;

/**
 * 唯品卡
 */
public class GiftCardInfo {

    public String fid;

    public String type;

    public String availableMoney;

    public String lockedMoney;

    /** 秒 */
    public String stopTime;

    public boolean isExpired() {
        return stopTime != null && NumberUtils.getLong(stopTime) * 1000 < System.currentTimeMillis();
    }

    public boolean hasAvailableMoney() {
        return NumberUtils.getDouble(availableMoney) > 0;
    }
}
