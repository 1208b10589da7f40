/*
 * Stand-in for the HTTP client library's secure-socket provider (not available here): TLS sockets
 * that trust the certificates of a trust store. Here the trust store is a file of X.509
 * certificates (PEM or DER), named by path; client key stores are not supported.
 */
package com.tssap.dtr.client.lib.protocol.ssl;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

public class IAIKSecureSocketProvider {

    private final SSLSocketFactory socketFactory;

    /** Loads the trust store; a missing or unreadable file, or a key store given, fails here. */
    public IAIKSecureSocketProvider(String trustStore, String keyStore) throws IOException, GeneralSecurityException {
        if (keyStore != null && keyStore.length() > 0) {
            throw new GeneralSecurityException("client key stores are not supported: " + keyStore);
        }
        KeyStore trusted = KeyStore.getInstance(KeyStore.getDefaultType());
        trusted.load(null, null);
        try (InputStream in = new FileInputStream(trustStore)) {
            int i = 0;
            for (Certificate cert : CertificateFactory.getInstance("X.509").generateCertificates(in)) {
                trusted.setCertificateEntry("cert" + i++, cert);
            }
        }
        if (trusted.size() == 0) {
            throw new GeneralSecurityException("no certificates in trust store " + trustStore);
        }
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(trusted);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(null, tmf.getTrustManagers(), null);
        socketFactory = ctx.getSocketFactory();
    }

    public SSLSocketFactory getSocketFactory() {
        return socketFactory;
    }
}
