/*
 * Builds a TLS socket factory and the matching X509 trust manager from the platform's default
 * trust store, and returns them together so an HTTP client can be given both. Any failure is
 * logged with the base address and gives null.
 */
package com.lantavo.dalvitra.utils;

import android.content.Context;

import java.security.KeyStore;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * TLS set-up for the API client: the platform's trusted certificates.
 */
public class SslUtils {

    public static class SslConfig {
        public SSLSocketFactory socketFactory;
        public X509TrustManager trustManager;
    }

    /**
     * The socket factory and trust manager for baseUrl; null if the platform gives none.
     */
    public static SslConfig createSslConfig(Context context, String baseUrl) {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory load the system's default trusted certificates.
            factory.init((KeyStore) null);
            // The first X509 trust manager found is used; if the factory returns none, the loop
            // ends and null is returned.
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    SSLContext sslContext = SSLContext.getInstance("TLS");
                    // Null key managers and a null SecureRandom leave those choices to the
                    // provider's defaults.
                    sslContext.init(null, new TrustManager[]{manager}, null);
                    SslConfig config = new SslConfig();
                    config.trustManager = (X509TrustManager) manager;
                    config.socketFactory = sslContext.getSocketFactory();
                    return config;
                }
            }
        } catch (Exception e) {
            LogUtil.logError("SslUtils", baseUrl + ": " + e.getMessage());
        }
        return null;
    }

    public static SSLSocketFactory createSocketFactory(SSLSocketFactory socketFactory) {
        return socketFactory;
    }
}
