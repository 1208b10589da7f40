/*
 * Stand-in for the CIM client library's ClientFactory (not available here): builds the address of
 * the landscape directory server's CIM object manager and clients for it.
 */
package com.sap.lcr.api.cimclient;

import com.tssap.dtr.client.lib.protocol.URL;

import java.net.MalformedURLException;

public class ClientFactory {

    /** The path under which the landscape directory server answers CIM requests. */
    static final String CIMOM_PATH = "/sld/cimom";

    public static ClientFactory newInstance() {
        return new ClientFactory();
    }

    /** http://host:port/sld/cimom */
    public static URL newSAPHttpURL(String host, int port) throws MalformedURLException {
        return new URL(new java.net.URL("http", host, port, CIMOM_PATH).toString());
    }

    /** https://host:port/sld/cimom */
    public static URL newSAPHttpsURL(String host, int port) throws MalformedURLException {
        return new URL(new java.net.URL("https", host, port, CIMOM_PATH).toString());
    }

    /** A client for the server at url that authenticates with user and password. */
    public CIMOMClient createClient(URL url, String user, String password) throws CIMClientException {
        if (url == null) {
            throw new CIMClientException("no server address");
        }
        return new CIMOMClient(url, new HttpRequestSender(url, user, password));
    }
}
