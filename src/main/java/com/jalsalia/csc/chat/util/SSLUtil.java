/*
 * Keeps one socket factory built from a TLS context with default key managers, trust managers and
 * randomness, and rebuilds it only when a different protocol list is requested.
 */
package com.jalsalia.csc.chat.util;

import java.util.Arrays;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

/**
 * HTTPS连接的SSL工具: a socket factory over the platform's trust store that enables only the given
 * protocols.
 */
public class SSLUtil {

    private static SSLUtil instance;

    private final String[] protocols;
    private final SSLSocketFactory socketFactory;

    private SSLUtil(String[] protocols) throws Exception {
        this.protocols = protocols;
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, null, null);
        this.socketFactory = new TLSSSLSocketFactory(context.getSocketFactory(), protocols);
    }

    public static synchronized SSLUtil getInstance(String[] protocols) throws Exception {
        // Arrays.equals compares array contents, so a new array with the same protocols reuses the
        // instance.
        if (instance == null || !Arrays.equals(instance.protocols, protocols)) {
            instance = new SSLUtil(protocols);
        }
        return instance;
    }

    public SSLSocketFactory getSocketFacotry() {
        return socketFactory;
    }
}
