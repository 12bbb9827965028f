/*
 * Holds the broadcast action string that signals that the address list should be refreshed.
 */
package com.synerel.sdk.address;

/**
 * 地址模块的广播 action
 */
public class AddressActionConstants {

    public static final String ADDRESS_LIST_REFRESH = "com.synerel.sdk.address.ADDRESS_LIST_REFRESH";
}
