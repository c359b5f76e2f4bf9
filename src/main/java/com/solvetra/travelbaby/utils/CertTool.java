/*
 * Pins an OkHttpClient to one certificate. The stream is parsed as X.509 and put into an empty
 * KeyStore of the default type. A TLS SSLContext built from that store's trust managers then
 * supplies the client's socket factory.
 */
package com.solvetra.travelbaby.utils;

import com.squareup.okhttp.OkHttpClient;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateFactory;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * https证书：只信任给定的证书
 */
public class CertTool {

    /**
     * 用证书流建KeyStore和TrustManager，把得到的SSLSocketFactory设给client。
     * 证书读不了时只打印错误，client不变。
     */
    public static void setCertificates(OkHttpClient client, InputStream certificate) {
        try {
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // load(null) creates an empty store; without it, setCertificateEntry throws because
            // the KeyStore is not initialized.
            keyStore.load(null);
            // The alias only needs to be unique within this one-entry store.
            keyStore.setCertificateEntry("0", certificateFactory.generateCertificate(certificate));
            certificate.close();

            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(keyStore);
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // No key managers are passed, so the client presents no certificate of its own.
            sslContext.init(null, trustManagerFactory.getTrustManagers(), new SecureRandom());
            client.setSslSocketFactory(sslContext.getSocketFactory());
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.v("CertTool:" + e.getMessage());
        }
    }
}
