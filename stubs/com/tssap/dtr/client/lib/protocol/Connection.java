/*
 * Stand-in for the HTTP client library's Connection (not available here): the server address, the
 * session (credentials), the secure-socket provider for https and the read timeout, used by the
 * requests that are performed on it. Each request opens a java.net.HttpURLConnection.
 */
package com.tssap.dtr.client.lib.protocol;

import com.tssap.dtr.client.lib.protocol.session.SessionContext;
import com.tssap.dtr.client.lib.protocol.ssl.IAIKSecureSocketProvider;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;

import javax.net.ssl.HttpsURLConnection;

public class Connection {

    private final URL url;
    private final SessionContext sessionContext;
    private IAIKSecureSocketProvider secureSocketProvider;
    private int socketReadTimeout;
    private boolean closed;

    /** url is the server's address, e.g. "http://host:50000"; request paths are taken from its root. */
    public Connection(String url, SessionContext sessionContext) throws MalformedURLException {
        this.url = new URL(url);
        this.sessionContext = sessionContext;
    }

    /** Used for https requests; without one the JVM's default trust applies. */
    public void setSecureSocketProvider(IAIKSecureSocketProvider provider) {
        this.secureSocketProvider = provider;
    }

    /** Milliseconds to wait for the server's reply; 0 waits without limit. */
    public void setSocketReadTimeout(int millis) {
        this.socketReadTimeout = millis;
    }

    /** Ends the connection; requests performed on it afterwards fail. */
    public void close() {
        closed = true;
    }

    /** Opens the java.net connection for a request path, with timeout, credentials and TLS set. */
    public HttpURLConnection open(String path) throws IOException {
        if (closed) {
            throw new IOException("connection to " + url + " is closed");
        }
        HttpURLConnection conn = (HttpURLConnection) new java.net.URL(new java.net.URL(url.toString()), path).openConnection();
        conn.setReadTimeout(socketReadTimeout);
        if (conn instanceof HttpsURLConnection && secureSocketProvider != null) {
            ((HttpsURLConnection) conn).setSSLSocketFactory(secureSocketProvider.getSocketFactory());
        }
        if (sessionContext != null && sessionContext.getAuthenticator() != null) {
            conn.setRequestProperty("Authorization", sessionContext.getAuthenticator().getAuthorization());
        }
        return conn;
    }
}
