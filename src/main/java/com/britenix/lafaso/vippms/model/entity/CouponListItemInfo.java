/*
 * Holds one list row: its display type, check state and payload.
 */
package com.britenix.lafaso.vippms.model.entity;

public class CouponListItemInfo {
    public int mType;
    public boolean mIsCheck;
    public Object mData;
}
