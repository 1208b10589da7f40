/*
 * Stand-in for the CIM client library's HttpRequestSender (not available here): the HTTP
 * connection, with the client's credentials, over which a CIM client's requests go.
 */
package com.sap.lcr.api.cimclient;

import com.tssap.dtr.client.lib.protocol.Connection;
import com.tssap.dtr.client.lib.protocol.URL;
import com.tssap.dtr.client.lib.protocol.session.BasicAuthenticator;
import com.tssap.dtr.client.lib.protocol.session.SessionContext;

public class HttpRequestSender {

    private final Connection connection;

    HttpRequestSender(URL url, String user, String password) throws CIMClientException {
        SessionContext session = new SessionContext(user, password);
        session.setAuthenticator(new BasicAuthenticator(session));
        try {
            connection = new Connection(url.toString(), session);
        } catch (Exception e) {
            throw new CIMClientException(e.getMessage(), e);
        }
    }

    public Connection getConnection() {
        return connection;
    }

    /** Closes the connection; later requests of this client fail. */
    public void disconnect() {
        connection.close();
    }
}
