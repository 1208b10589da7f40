/*
 * Stand-in for the directory client library's Generics (not available here): the unchecked cast
 * that the service calls.
 */
package com.sap.sld.api.util;

public class Generics {
    /** The object, typed as the caller asks; a wrong type fails where the value is used. */
    @SuppressWarnings("unchecked")
    public static <T> T cast(Object o) {
        return (T) o;
    }
}
