/*
 * Stand-in for the CIM client library's CIMOMClient (not available here): a client of the landscape
 * directory server's CIM object manager, holding its address and its request sender (with the
 * user and password).
 */
package com.sap.lcr.api.cimclient;

import com.tssap.dtr.client.lib.protocol.URL;

public class CIMOMClient {

    private final URL url;
    private final HttpRequestSender requestSender;

    CIMOMClient(URL url, HttpRequestSender requestSender) {
        this.url = url;
        this.requestSender = requestSender;
    }

    /** The server address the client was made for. */
    public URL getURL() {
        return url;
    }

    public HttpRequestSender getRequestSender() {
        return requestSender;
    }
}
