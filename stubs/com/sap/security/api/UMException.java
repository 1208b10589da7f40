/*
 * Stand-in for the user-management API's UMException (the engine's user management, not
 * available here): a failure of a user-management call.
 */
package com.sap.security.api;

public class UMException extends Exception {
    public UMException(String message) {
        super(message);
    }
}
