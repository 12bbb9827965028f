/*
 * Extracts the host part of a URL using java.net.URI.
 */
package com.synerel.sdk.nettools;

import java.net.URI;

/**
 * 网络探测的小工具
 */
public class PingUtil {

    /** url 的主机名；不是合法地址时原样返回 */
    public static String getHost(String url) {
        if (url == null)
            return null;
        try {
            String host = new URI(url.trim()).getHost();
            return host == null ? url : host;
        } catch (Exception e) {
            return url;
        }
    }
}
