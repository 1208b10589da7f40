/*
 * Stand-in for the WBEM client library's CIMException (not available here): a client could not be
 * made.
 */
package com.sap.sld.api.wbem.exception;

public class CIMException extends Exception {

    public CIMException(String message) {
        super(message);
    }
}
