/*
 * Holds the local broadcast action sent when the gift card's in-use state changes.
 */
package com.synerel.sdk.vippms;

/**
 * 广播的 action
 */
public class GiftCardActionConstants {

    public static final String GIFTCARD_STATE_CHANGED = "com.synerel.sdk.vippms.GIFTCARD_STATE_CHANGED";
}
