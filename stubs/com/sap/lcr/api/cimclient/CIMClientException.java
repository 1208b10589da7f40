/*
 * Stand-in for the CIM client library's CIMClientException (not available here): a client could
 * not be made or its server could not be reached.
 */
package com.sap.lcr.api.cimclient;

public class CIMClientException extends Exception {

    public CIMClientException(String message) {
        super(message);
    }

    public CIMClientException(String message, Throwable cause) {
        super(message, cause);
    }
}
