/*
 * Stand-in for the WBEM client library's WBEMClientFactory (not available here): makes clients for
 * a landscape directory server's address.
 */
package com.sap.sld.api.wbem.client;

import com.sap.sld.api.wbem.exception.CIMException;
import com.tssap.dtr.client.lib.protocol.URL;

public class WBEMClientFactory {

    public static WBEMClientFactory newInstance() {
        return new WBEMClientFactory();
    }

    /** A client for the server at url that authenticates with user and password. */
    public WBEMClient createClient(URL url, String user, String password) throws CIMException {
        if (url == null) {
            throw new CIMException("no server address");
        }
        return new WBEMClient(url, user, password);
    }
}
