/*
 * Stand-in for the directory client library's MiscUtil (not available here): the helpers
 * that the service calls.
 */
package com.sap.sld.api.util;

public class MiscUtil {
    /** Wraps a checked exception into a runtime exception; a runtime exception is returned as is. */
    public static RuntimeException newRuntimeException(Throwable t) {
        return t instanceof RuntimeException ? (RuntimeException) t : new RuntimeException(t);
    }

    /** Null-safe equality. */
    public static boolean equals(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}
