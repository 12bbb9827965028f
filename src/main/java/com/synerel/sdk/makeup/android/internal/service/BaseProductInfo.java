/*
 * Holds a product's spuid and sn strings, both null until assigned.
 */
package com.synerel.sdk.makeup.android.internal.service;

public class BaseProductInfo {
    public String spuid;
    public String sn;
}
