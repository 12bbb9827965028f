/*
 * Wraps one request URL. After the static init has run, it swaps the URL's host for an address
 * chosen by DnsResolver and reports failing addresses back through markDown. The SR_CONFIG fields
 * must be set before init, because init copies them into the resolver's config map. Call
 * resolveUrl before markDown, because resolveUrl records the address that markDown reports. Before
 * init, URLs pass through unchanged and the static queries return false.
 */
package com.synerel.sdk.api;

import android.content.Context;
import android.net.Uri;

import com.synerel.sdk.base.utils.FWLog;
import com.synerel.sdk.smartroute.DnsResolver;
import com.synerel.sdk.smartroute.ITracking;
import com.synerel.sdk.statistics.CpAplLog;

import java.util.HashMap;
import java.util.Map;


public class SmartRouteWrapper {
    public static final String HEADER_DOMAIN_NAME = "Host";
    public static final String X_VIP_HEADER_DOMAIN_NAME = "X-VIP-Host";

    /**
     * Read only by init; values assigned afterwards never reach the resolver.
     */
    public static String SR_CONFIG_API_KEY;
    public static String SR_CONFIG_API_SECRET;
    public static String SR_CONFIG_APP_NAME;
    public static String SR_CONFIG_MID;
    public static String SR_CONFIG_APP_VERSION;
    public static String SR_CONFIG_SERVICE_URL;
    public static String SR_CONFIG_INTERNAL_LOG_ENABLED;

    /**
     * Static and shared by all instances; init sets it, and nothing here resets it.
     */
    private static boolean initialized = false;

    String originUrl;
    /**
     * The last address returned by resolveUrl; it stays null until resolveUrl runs after init.
     */
    String ip;


    Uri uri;

    public static void init(final Context context) {
        Map<String, String> configMap = new HashMap<>();
        configMap.put("api_key", SR_CONFIG_API_KEY);
        configMap.put("api_secret", SR_CONFIG_API_SECRET);
        configMap.put("app_name", SR_CONFIG_APP_NAME);
        configMap.put("mid", SR_CONFIG_MID);
        configMap.put("app_version", SR_CONFIG_APP_VERSION);
        configMap.put("configServiceUrl", SR_CONFIG_SERVICE_URL);
        configMap.put("internal_log_enabled", SR_CONFIG_INTERNAL_LOG_ENABLED);
        initialized = true;

        DnsResolver dnsResolver = DnsResolver.getInstance();
        // Tracking events are forwarded to CpAplLog with the init context, and the event type is
        // ignored.
        dnsResolver.init(context, configMap, new ITracking() {
            @Override
            public void handleTrack(int type, Map<String, String> map) {
                CpAplLog.submitAsync(context, map);
            }
        });

        // Asks the resolver for an initial refresh straight after setup.
        dnsResolver.refresh(1);
    }

    public SmartRouteWrapper(String uri) {
        this.originUrl = uri;
        this.uri = Uri.parse(uri);
    }

    public static boolean isEnable() {
        return initialized;
    }

    public String getDomainFromUrl() {
        // Returns null when the parsed URL has no host.
        return uri != null ? uri.getHost() : null;
    }

    /**
     * Does nothing before init and for code 200. For any other code, it needs the address recorded
     * by resolveUrl.
     */
    public void markDown(int errorCode) {
        if (!initialized) {
            return;
        } else if (errorCode == 200) {
            return;
        }
        if (ip == null || ip.length() == 0) {
            FWLog.error("we don't resolve domain before markDown()");
        } else {
            Uri ipUri = Uri.parse("http://" + ip);
            FWLog.debug("markDown, ip = " + ipUri.getHost());
            DnsResolver.getInstance().markDown(ipUri);
        }
    }

    public String resolveUrlWithHeader(ParametersUtils params) {
        String urlResolved = resolveUrl();
        // Headers are added only when resolution changed the URL. Both Host and X-VIP-Host then
        // carry the original domain name rather than the address.
        if (!urlResolved.equals(originUrl)) {
            params.addHeader(HEADER_DOMAIN_NAME, getDomainFromUrl());
            params.addHeader(X_VIP_HEADER_DOMAIN_NAME, getDomainFromUrl());
            FWLog.debug(String.format("addHeader %s", getDomainFromUrl()));
        }
        return urlResolved;
    }

    public String resolveUrl() {
        String ret;
        if (!initialized) {
            ret = originUrl;
        } else {
            ip = DnsResolver.getInstance().resolve(uri);
            // String.replace swaps every occurrence of the host text in the whole URL, not just
            // the one in the authority.
            ret = originUrl.replace(uri.getHost(), ip);
            FWLog.debug(String.format("resolveUrl %s to %s", uri.getHost(), ip));
        }
        return ret;
    }

    public static boolean currentCpuSupport() {
        // Returns false until init has run; after that it returns whatever the resolver reports.
        return initialized ? DnsResolver.getInstance().currentCpuSupport() : false;
    }

    public static boolean probingEnabled() {
        return initialized ? DnsResolver.getInstance().probingEnabled() : false;
    }

    public String getOriginUrl() {
        return originUrl;
    }
}
