/*
 * Stand-in for the CIM client library's ClientUtil (not available here): ping, which asks the
 * client's server for an answer with the client's credentials.
 */
package com.sap.lcr.api.cimclient;

import com.tssap.dtr.client.lib.protocol.IResponse;
import com.tssap.dtr.client.lib.protocol.requests.http.PostRequest;

import java.io.IOException;

public class ClientUtil {

    /** POSTs to the client's address; throws unless the server answers 200. */
    public static void ping(CIMOMClient client) throws CIMClientException {
        IResponse response;
        try {
            response = new PostRequest(client.getURL().getPath()).perform(client.getRequestSender().getConnection());
        } catch (IOException e) {
            throw new CIMClientException("ping of " + client.getURL() + " failed: " + e, e);
        }
        if (response.getStatus() != 200) {
            throw new CIMClientException("ping of " + client.getURL() + " answered "
                    + response.getStatus() + " " + response.getStatusDescription());
        }
    }
}
