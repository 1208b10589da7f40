/* Stand-in for the usage type library's exception (not available here). */
package com.sap.sl.ut.infoprovider.exceptions;

public class UTInfoException extends Exception {
    static final long serialVersionUID = 1L;

    public UTInfoException(String message) {
        super(message);
    }
}
