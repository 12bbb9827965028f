/*
 * One shared callback instance, made when the class loads and reused by every caller.
 */
package com.synerel.sdk.api;

/**
 * 不关心结果时用的回调
 */
public class DummyVipAPICallback {

    public static final VipAPICallback INSTANCE = new VipAPICallback();
}
