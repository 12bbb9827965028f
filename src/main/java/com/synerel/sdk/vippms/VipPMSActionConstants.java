/*
 * Holds one local broadcast action string, sent when the use state changes.
 */
package com.synerel.sdk.vippms;

/**
 * 广播的 action
 */
public class VipPMSActionConstants {

    public static final String PMS_USE_STATE_CHANGED = "com.synerel.sdk.vippms.PMS_USE_STATE_CHANGED";
}
