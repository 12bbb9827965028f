/*
 * Wraps one TLS SSLContext set up with a custom X509 trust manager; getSSLSocketFactory hands out
 * sockets from that context.
 */
package com.synerel.sdk.okhttp;

import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * 调试用 SSL：信任任何证书（只在 OkHttpCallback.useDebugSSLSocketFactory 时使用）。
 */
public class DebugSSLSocketFactory {

    private final SSLContext sslContext;

    public DebugSSLSocketFactory(KeyStore trustStore) throws Exception {
        // Both check methods return without throwing, and returning is how an X509TrustManager
        // accepts a chain, so every chain presented passes.
        TrustManager trustAll = new X509TrustManager() {
            @Override
            public void checkClientTrusted(X509Certificate[] chain, String authType) {
            }

            @Override
            public void checkServerTrusted(X509Certificate[] chain, String authType) {
            }

            @Override
            public X509Certificate[] getAcceptedIssuers() {
                return new X509Certificate[0];
            }
        };
        sslContext = SSLContext.getInstance("TLS");
        // The context is set up once in the constructor; a failure here propagates out of it as an
        // exception.
        sslContext.init(null, new TrustManager[] { trustAll }, new SecureRandom());
    }

    public SSLSocketFactory getSSLSocketFactory() {
        // Every call returns a factory of the same context.
        return sslContext.getSocketFactory();
    }
}
