/*
 * Rewrites request addresses and lets one system property redirect the chat connection. In
 * getRedirectUrl, a set lafaso.server property replaces the scheme, host and port of any absolute
 * address. Failing that, an http address whose host is in the map from setHttpsDomain moves to the
 * mapped host over https. serverHosts, serverPort and isSSL keep their argument unless the
 * property is non-blank, in which case its parsed host, port and scheme win.
 */
package com.synerel.sdk.api;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 请求地址改写：启动接口下发的 https_domain（host -> https 的 host）把 http 请求换成 https；
 * 设置了系统属性 lafaso.server 时，所有请求的 scheme://host[:port] 换成它的值。
 */
public class HttpsUtils {

    public static final String SERVER_PROPERTY = "lafaso.server";

    private static final Pattern ORIGIN = Pattern.compile("^([a-zA-Z][a-zA-Z0-9+.-]*)://([^/?#:]+)(:\\d+)?");

    private static volatile Map<String, String> sHttpsDomain = new HashMap<String, String>();

    public static void setHttpsDomain(Map<String, String> httpsDomain) {
        Map<String, String> map = new HashMap<String, String>();
        if (httpsDomain != null) {
            map.putAll(httpsDomain);
        }
        // A new map is filled and then assigned to the volatile field, so readers see the old or
        // the new mappings, never a half-filled map. A null argument clears all mappings.
        sHttpsDomain = map;
    }

    public static String getRedirectUrl(String url) {
        if (url == null)
            return null;
        Matcher m = ORIGIN.matcher(url);
        if (!m.find())
            return url;
        String server = System.getProperty(SERVER_PROPERTY);
        if (server != null && server.length() > 0) {
            if (server.endsWith("/")) {
                server = server.substring(0, server.length() - 1);
            }
            return server + url.substring(m.end());
        }
        String httpsHost = sHttpsDomain.get(m.group(2));
        if ("http".equalsIgnoreCase(m.group(1)) && httpsHost != null && httpsHost.length() > 0) {
            return "https://" + httpsHost + url.substring(m.end());
        }
        return url;
    }

    private static java.net.URI serverSetting() {
        String base = System.getProperty(SERVER_PROPERTY);
        return base == null || base.trim().isEmpty() ? null : java.net.URI.create(base.trim());
    }

    /** The chat server's hosts: the setting's host when it is set. */
    public static String[] serverHosts(String[] hosts) {
        java.net.URI base = serverSetting();
        return base == null ? hosts : new String[] { base.getHost() };
    }

    /** The chat server's port: the setting's port (or its scheme's) when it is set. */
    public static int serverPort(int port) {
        java.net.URI base = serverSetting();
        if (base == null) {
            return port;
        }
        // -1 means the setting names no port.
        return base.getPort() != -1 ? base.getPort() : ("https".equals(base.getScheme()) ? 443 : 80);
    }

    /** SSL follows the setting's scheme when it is set. */
    public static boolean isSSL(boolean isSSL) {
        java.net.URI base = serverSetting();
        return base == null ? isSSL : "https".equals(base.getScheme());
    }
}
