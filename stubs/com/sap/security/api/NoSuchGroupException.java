/*
 * Stand-in for the user-management API's NoSuchGroupException (not available here): the group
 * asked for does not exist.
 */
package com.sap.security.api;

public class NoSuchGroupException extends UMException {
    public NoSuchGroupException(String message) {
        super(message);
    }
}
