/*
 * Wraps the platform's default X509 trust manager and passes the client and server chain checks
 * and the accepted-issuer list straight to it, so a chain is accepted exactly when the wrapped
 * manager accepts it.
 */
package com.synerel.csc.websocket.nio.ssl;

import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * wss连接的证书校验: checks the chat server's certificate chain against the platform's trust store.
 */
public class VIPX509TrustManager implements X509TrustManager {

    private X509TrustManager platform;

    public VIPX509TrustManager() throws Exception {
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // A null KeyStore makes the factory use the system's default trust store.
        factory.init((KeyStore) null);
        // The first X509TrustManager found is used. If the factory yields none, construction fails
        // with IllegalStateException, so no instance exists without a delegate.
        for (TrustManager tm : factory.getTrustManagers()) {
            if (tm instanceof X509TrustManager) {
                platform = (X509TrustManager) tm;
                break;
            }
        }
        if (platform == null) {
            throw new IllegalStateException("no X509TrustManager");
        }
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        platform.checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        platform.checkServerTrusted(chain, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return platform.getAcceptedIssuers();
    }
}
