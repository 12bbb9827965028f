package com.synerel.sdk.smartroute.internal;

/**
 * Key/value store the native resolver reads and writes through (app environment, cached data).
 */
public interface IDataBridge {

    byte[] get(String key);

    void put(String key, byte[] value);
}
