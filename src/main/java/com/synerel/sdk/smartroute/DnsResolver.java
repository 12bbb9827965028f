package com.synerel.sdk.smartroute;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.util.Log;

import com.synerel.sdk.smartroute.internal.AppEnv;
import com.synerel.sdk.smartroute.internal.DataStorageImpl;
import com.synerel.sdk.smartroute.internal.DnsResolverJNI;
import com.synerel.sdk.smartroute.internal.HttpsCertificate;
import com.synerel.sdk.smartroute.internal.NetworkMonitor;
import com.synerel.sdk.smartroute.internal.TrackingWrapper;

import java.util.HashMap;
import java.util.Map;

/**
 * Smart route DNS resolver backed by the native SmartRouteJNI library.
 */
public final class DnsResolver {

    public static final String KEY_MID                  = "mid";
    public static final String KEY_API_KEY              = "api_key";
    public static final String KEY_API_SECRET           = "api_secret";
    public static final String KEY_APP_NAME             = "app_name";
    public static final String KEY_APP_VERSION          = "app_version";
    public static final String KEY_INTERNAL_LOG_ENABLED = "internal_log_enabled";

    public static final String KEY_CONFIG_SERVICE_URL   = "configServiceUrl";

    private static final        String KEY_SDK_VERSION  = "sdk_version";

    /**
     * Refresh event: the application has started.
     */
    public static final         int    REFRESH_EVENT_APP_START = 1;

    /**
     * Refresh event: the application has entered the foreground.
     */
    public static final         int    REFRESH_EVENT_ENTER_FORGROUND = 2;

    /**
     * Volatile so that the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile DnsResolver instance;

    private DnsResolverJNI resolverJNI;
    private volatile boolean initialized = false;
    private volatile boolean initializing = false;

    private DnsResolver() {

    }

    /**
     * Singleton instance.
     *
     * @return Returns: {@link DnsResolver} instance.
     */
    public static DnsResolver getInstance() {
        if (instance == null) {
            synchronized (DnsResolver.class) {
                if (instance == null) {
                    instance = new DnsResolver();
                }
            }
        }
        return instance;
    }

    /**
     * Loads the native library and initializes the resolver. Only the first call has an effect.
     *
     * @param application application context
     * @param paramMap settings keyed by the KEY_ constants of this class
     * @param tracking tracking callback
     */
    public void init(Context application, Map<String, String> paramMap, ITracking tracking) {
        // Only the flag check is under the lock. Loading and native setup run outside it, so a
        // second caller during that time returns at once, before setup has finished.
        synchronized (this) {
            if (initialized || initializing) {
                return;
            }
            initializing = true;
        }
        DnsResolverJNI.loadLibrary();
        if (DnsResolverJNI.soLoaded) {
            resolverJNI = DnsResolverJNI.createDnsResolverJni();
        } else {
            Log.e("SmartRoute", "DnsResolverJNI: .so file not loaded");
        }

        // If the library did not load or no native object was created, init still ends with
        // initialized true. Every other method then checks resolverJNI and falls back.
        if (resolverJNI != null) {
            String sdkVersion = "";
            if (application != null && application.getResources() != null) {
                try {
                    sdkVersion = application.getResources().getString(
                            R.string.smart_route_sdk_version);
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }
            }
            try {
                // The certificate is copied out before native init, so the caCertificate path that
                // AppEnv reports under caPathname points at a written file.
                HttpsCertificate.init(application);
                // This adds sdk_version to a copy of the caller's map, which may be unmodifiable.
                // It must happen before AppEnv.init, which copies the map. It is skipped when the
                // resource string is missing or empty.
                if (paramMap != null && sdkVersion != null && sdkVersion.length() > 0) {
                    paramMap = new HashMap<>(paramMap);
                    paramMap.put(KEY_SDK_VERSION, sdkVersion);
                }
                AppEnv.getInstance().init(application, paramMap);
                resolverJNI.init(AppEnv.getInstance(), new DataStorageImpl(application), new
                        TrackingWrapper(tracking));
                NetworkMonitor.getInstance().start(application);
            } catch (UnsatisfiedLinkError e) {
                e.printStackTrace();
                initializing = false;
                return;
            }
        }
        initializing = false;
        initialized = true;
    }

    /**
     * Asks the native resolver to refresh its data.
     *
     * @param refreshEvent one of the REFRESH_EVENT_ constants
     */
    public void refresh(int refreshEvent) {
        if (initialized && resolverJNI != null) {
            try {
                resolverJNI.refresh(refreshEvent);
            } catch (UnsatisfiedLinkError e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the uri's own host when the resolver is not available.
     *
     * @param  uri the uri whose host needs to be resolved
     * @return the resolved address.
     */
    public String resolve(Uri uri) {
        if (uri == null) {
            throw new NullPointerException("The uri passed is empty!");
        }
        String host = null;
        // Before init completes, or without the native resolver, the uri's own host is returned
        // unchanged.
        if (initialized && resolverJNI != null) {
            try {
                String domain = uri.getHost();
                // A uri with no host gives null here. On the fallback paths getHost() is returned
                // as is, which can also be null.
                if (domain == null) {
                    return null;
                }
                host = resolverJNI.resolve(domain);
            } catch (UnsatisfiedLinkError e) {
                e.printStackTrace();
                host = uri.getHost();
            }
        } else {
            host = uri.getHost();
        }
        return host;
    }

    /**
     * Marks the host of the given uri as down.
     */
    public void markDown(Uri uri) {
        if (uri == null) {
            throw new NullPointerException("The uri passed is empty!");
        }
        if (initialized && resolverJNI != null) {
            try {
                String domain = uri.getHost();
                // Empty hosts are ignored as well as null ones. Other exceptions from the native
                // call are only printed.
                if (domain == null || domain.length() == 0) {
                    return;
                }
                resolverJNI.markDown(domain);
            } catch (UnsatisfiedLinkError e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void resume() {
        if (initialized && resolverJNI != null) {
            try {
                resolverJNI.resume();
            } catch (UnsatisfiedLinkError e) {
                e.printStackTrace();
            }
        }
    }

    public void pause() {
        if (initialized && resolverJNI != null) {
            try {
                resolverJNI.pause();
            } catch (UnsatisfiedLinkError e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Always true; the native probingEnabled is not consulted.
     */
    public boolean probingEnabled() {
        return true;
    }

    /**
     * This reports only whether the library loaded, not whether the resolver was created or
     * initialized.
     */
    public boolean currentCpuSupport() {
        return DnsResolverJNI.soLoaded;
    }

    public void enableTracking(boolean enableTracking) {
        if (initialized && resolverJNI != null) {
            try {
                resolverJNI.enableTracking(enableTracking);
            } catch (UnsatisfiedLinkError e) {
                e.printStackTrace();
            }
        }
    }

    public boolean isDisableDomain() {
        if (initialized && resolverJNI != null) {
            try {
                return resolverJNI.isDisableDomain();
            } catch (UnsatisfiedLinkError e) {
                e.printStackTrace();
            }
        }
        // Returns false when not initialized or when the native call fails to link.
        return false;
    }
}
