/*
 * Supplies device identifiers. getDevId returns an ID it stores in private SharedPreferences. When
 * the app targets API 23+ without READ_PHONE_STATE, it reuses the stored ID or creates a random
 * UUID; otherwise it prefers the telephony device ID and falls back to a UUID derived from the
 * Android ID. getProvidersName maps a subscriber ID prefix to a carrier label, and getMac reads
 * the Wi-Fi MAC.
 */
package com.jalsalia.vchat.utils;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.util.UUID;

public class DevUtils {
    protected static final String PREFS_FILE = "gank_device_id.xml";
    protected static final String PREFS_DEVICE_ID = "gank_device_id";

    /**
     * synchronized so two first-time callers cannot each generate and store a different random
     * UUID.
     */
    public synchronized static String getDevId(Context context) {
        final SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
        final String id = prefs.getString(PREFS_DEVICE_ID, null);
        // getTargetSdkVersion yields -1 when its lookup fails, which skips this permission branch.
        if (ActivityUtils.getTargetSdkVersion(context) >= 23) {
            int res = ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE);
            if (res != PackageManager.PERMISSION_GRANTED) {
                String uuid;
                if (id == null) {
                    uuid = UUID.randomUUID().toString();
                    // commit writes synchronously, so the new ID is saved before it is returned.
                    prefs.edit().putString(PREFS_DEVICE_ID, uuid).commit();
                } else {
                    uuid = id;
                }

                return uuid;
            }
        }

        final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        final String tmDevice, androidId;
        String uuid = null;
        tmDevice = tm.getDeviceId();
        uuid = tmDevice;
        // A non-empty device ID is returned as it is; only the fallback produces a UUID-formatted
        // string.
        if (TextUtils.isEmpty(uuid)) {
            androidId = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            try {
                // For any Android ID other than this literal, nameUUIDFromBytes is deterministic,
                // so the same Android ID always yields the same UUID.
                if (!"9774d56d682e549c".equals(androidId)) {
                    uuid = UUID.nameUUIDFromBytes(androidId.getBytes("utf8")).toString();
                } else {
                    // Reached only when the Android ID equals the literal above. A null tmDevice
                    // gives a fresh random UUID here.
                    uuid = tmDevice != null ? UUID.nameUUIDFromBytes(tmDevice.getBytes("utf8")).toString() : UUID
                            .randomUUID().toString();
                }
            } catch (UnsupportedEncodingException e) {
                throw new RuntimeException(e);
            }

        }

        // This path also stores its result, overwriting any ID saved earlier.
        prefs.edit().putString(PREFS_DEVICE_ID, uuid).commit();
        return uuid;
    }

    public static String getMac(Context context) {
        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        return wm.getConnectionInfo().getMacAddress();
    }

    public static String getProvidersName(Context context) {
        if (ActivityUtils.getTargetSdkVersion(context) >= 23) {
            int res = ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE);
            if (res != PackageManager.PERMISSION_GRANTED) {
                // The literal "unkwon" is returned both here and when no prefix matches, so
                // callers must compare against that exact spelling.
                return "unkwon";
            }
        }
        String ProvidersName = "unkwon";
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String IMSI = telephonyManager.getSubscriberId();
        if (IMSI == null) {
            return ProvidersName;
        }
        // Prefixes 46000 and 46002 share one label, and any other subscriber ID keeps the default.
        if (IMSI.startsWith("46000") || IMSI.startsWith("46002")) {
            ProvidersName = "中国移动";
        } else if (IMSI.startsWith("46001")) {
            ProvidersName = "中国联通";
        } else if (IMSI.startsWith("46003")) {
            ProvidersName = "中国电信";
        }
        return ProvidersName;
    }
}
