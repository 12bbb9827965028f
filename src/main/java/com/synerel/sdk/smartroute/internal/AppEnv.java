/*
 * Answers the native resolver's key lookups with byte arrays. Model, OS, certificate path, network
 * class, operator and log path are read live from the device on each call, and any other key comes
 * from a copy of the settings map taken in init. init must run before get, because every branch
 * except the fixed OS name and OS version reads the stored context or map. put ignores writes, so
 * the native side can only read this data. Strings are turned into bytes with the platform default
 * charset.
 */
package com.synerel.sdk.smartroute.internal;

import android.content.Context;
import android.location.Location;
import android.os.Build;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * APP 环境变量管理
 */
public class AppEnv implements IDataBridge {

    private static final String KEY_MODEL      = "model";
    private static final String KEY_OS_NAME    = "os_name";
    private static final String KEY_OS_VERSION = "os_version";
    private static final String KEY_CA_PATHNAME = "caPathname";
    private static final String KEY_LOG_PATH   = "logPath";
    private static final String KEY_NETWORK    = "network";
    private static final String KEY_ISP        = "isp";

    private static final String KEY_LATITUDE   = "latitude";
    private static final String KEY_LONGITUDE  = "longitude";
    private static volatile AppEnv instance;

    private Context appContext;

    /**
     * Private copy of the caller's settings, so later changes to the caller's map are not seen
     * here.
     */
    private Map<String, String> map;

    private AppEnv() {

    }

    public static AppEnv getInstance() {
        if (instance == null) {
            synchronized (AppEnv.class) {
                if (instance == null) {
                    instance = new AppEnv();
                }
            }
        }
        return instance;
    }

    /**
     * A second call replaces both the context and the settings copy.
     */
    public void init(Context appContet, Map<String, String> paramMap) {
        this.appContext = appContet;
        this.map = paramMap == null ? new HashMap<String, String>() : new HashMap<String, String>(paramMap);
    }

    @Override
    public byte[] get(String key) {
        byte[] data = null;
        // Location is looked up again on every call, not cached. With no known location, or a
        // SecurityException for missing permission, the result stays null.
        if (KEY_LATITUDE.equals(key) || KEY_LONGITUDE.equals(key)) {
            try {
                Location loc = AppEnvUtil.getLastKnownLocation(appContext);
                if (loc != null) {
                    double latLon = 0;
                    if (KEY_LATITUDE.equals(key)) {
                        latLon = loc.getLatitude();
                    } else {
                        latLon = loc.getLongitude();
                    }

                    // Five fixed decimals, for example 31.2304166 gives "31.23042". The separator
                    // is always a dot, whatever the default locale.
                    NumberFormat formatter = new DecimalFormat("#0.00000", DecimalFormatSymbols.getInstance(Locale.US));
                    data = formatter.format(latLon).getBytes();
                }
            } catch (SecurityException e) {
                // ignore
            }
        } else if (KEY_MODEL.equals(key)) {
            data = AppEnvUtil.getDeviceName().getBytes();
        } else if (KEY_OS_NAME.equals(key)) {
            data = "Android".getBytes();
        } else if (KEY_OS_VERSION.equals(key)) {
            if (Build.VERSION.RELEASE != null) {
                data = Build.VERSION.RELEASE.getBytes();
            }
        } else if (KEY_CA_PATHNAME.equals(key)) {
            // Returns the path where HttpsCertificate.init copies the certificate, whether or not
            // that copy succeeded.
            data = HttpsCertificate.getLocalPemFile(appContext).getAbsolutePath().getBytes();
        } else if (KEY_NETWORK.equals(key)) {
            int networkClass = AppEnvUtil.getNetworkClass(appContext);
            // The class code goes out as decimal text, for example 4 (LTE) becomes "4".
            data = ("" + networkClass).getBytes();
        } else if (KEY_ISP.equals(key)) {
            String spName = AppEnvUtil.getServiceProvider(appContext);
            // First five digits of the subscriber id, or "" when unavailable.
            data = spName.getBytes();
        } else if (KEY_LOG_PATH.equals(key)) {
            // Null when external storage is unavailable. The folder is created on each call and
            // the mkdirs result is ignored, so the path is returned even if creation failed.
            File extFile = appContext.getExternalFilesDir(null);
            if (extFile != null) {
                String logPath = extFile.getAbsolutePath() + "/smartroute";
                File folder = new File(logPath);
                folder.mkdirs();
                data = logPath.getBytes();
            }
        } else {
            // An unset setting reads as zero bytes, while the location, OS version and log path
            // branches can return null.
            String value = map.get(key);
            if (value == null) {
                data = new byte[0];
            } else {
                data = value.getBytes();
            }
        }
        return data;
    }

    @Override
    public void put(String key, byte[] data) {
        // read only
    }

}
