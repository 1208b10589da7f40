/*
 * Stand-in for the WBEM client library's WBEMClient (not available here): a client holding the
 * landscape directory server's address, user and password.
 */
package com.sap.sld.api.wbem.client;

import com.tssap.dtr.client.lib.protocol.URL;

public class WBEMClient {

    private final URL url;
    private final String user;
    private final String password;

    WBEMClient(URL url, String user, String password) {
        this.url = url;
        this.user = user;
        this.password = password;
    }
}
