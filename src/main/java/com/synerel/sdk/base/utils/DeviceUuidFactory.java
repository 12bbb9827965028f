/*
 * Keeps one random UUID per installation in private SharedPreferences and in a volatile static
 * cache. The first constructor call loads or creates it under a class lock; later calls only read
 * the cache. Clearing app data removes the stored id, so a new one is made.
 */
package com.synerel.sdk.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * 设备唯一标识：首次生成一个随机 UUID 并存入 SharedPreferences，之后一直返回同一个值。
 */
public class DeviceUuidFactory {

    private static final String PREFS_FILE = "device_id.xml";
    private static final String PREFS_DEVICE_ID = "device_id";
    private static volatile String sUuid;

    public DeviceUuidFactory(Context context) {
        if (sUuid == null) {
            synchronized (DeviceUuidFactory.class) {
                // Checked again inside the lock, so two threads racing here create and store only
                // one id.
                if (sUuid == null) {
                    SharedPreferences prefs = context.getApplicationContext()
                            .getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
                    String id = prefs.getString(PREFS_DEVICE_ID, null);
                    if (id == null) {
                        id = UUID.randomUUID().toString();
                        prefs.edit().putString(PREFS_DEVICE_ID, id).apply();
                    }
                    sUuid = id;
                }
            }
        }
    }

    public String getDeviceUuid() {
        return sUuid;
    }

    /** 设备关联ID（mid） */
    public static String getMid(Context context) {
        return new DeviceUuidFactory(context).getDeviceUuid();
    }
}
