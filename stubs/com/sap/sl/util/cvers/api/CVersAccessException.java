/* Stand-in for the software logistics library's component version registry (not available here). */
package com.sap.sl.util.cvers.api;

public class CVersAccessException extends Exception {
    static final long serialVersionUID = 1L;

    public CVersAccessException(String message) {
        super(message);
    }
}
