/*
 * Computes one device id per process and caches it in a static field shared by every instance.
 * getDeviceUuid can only be used after some instance has been constructed.
 */
package com.synerel.sdk.makeup.base.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.io.UnsupportedEncodingException;
import java.util.UUID;

/**
 * A stable id of this device: made once from ANDROID_ID (or at random where that is missing or the
 * known broken value) and kept in preferences.
 */
public class DeviceUuidFactory {
    private static final String PREFS_FILE = "vs_device_id.xml";
    private static final String PREFS_DEVICE_ID = "device_id";
    private static final String BROKEN_ANDROID_ID = "9774d56d682e549c";

    private static volatile UUID uuid;

    public DeviceUuidFactory(Context context) {
        // Double-checked locking: only the first construction reads preferences, and volatile
        // makes the stored UUID visible to other threads.
        if (uuid == null) {
            synchronized (DeviceUuidFactory.class) {
                if (uuid == null) {
                    SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
                    String id = prefs.getString(PREFS_DEVICE_ID, null);
                    // A saved id always wins, so the value stays the same across launches.
                    if (id != null) {
                        uuid = UUID.fromString(id);
                    } else {
                        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                        try {
                            // A name-based UUID maps the same ANDROID_ID to the same UUID every
                            // time; a missing or listed value gives a random one.
                            uuid = androidId != null && !BROKEN_ANDROID_ID.equals(androidId)
                                    ? UUID.nameUUIDFromBytes(androidId.getBytes("utf8"))
                                    : UUID.randomUUID();
                        } catch (UnsupportedEncodingException e) {
                            uuid = UUID.randomUUID();
                        }
                        // apply writes asynchronously, so the caller is not blocked on disk.
                        prefs.edit().putString(PREFS_DEVICE_ID, uuid.toString()).apply();
                    }
                }
            }
        }
    }

    public String getDeviceUuid() {
        return uuid.toString();
    }
}
