package com.synerel.sdk.patcher;

/**
 * Address of the patch service (v1 list).
 */
public class PatcherConstant {

    public static final String DOMAIN = "https://api.shop.example";
}
