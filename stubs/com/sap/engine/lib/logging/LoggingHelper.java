/*
 * Stand-in for the engine's LoggingHelper (the engine's logging API, not available here).
 */
package com.sap.engine.lib.logging;

import com.sap.tc.logging.Category;
import com.sap.tc.logging.Location;

public class LoggingHelper {
    /** The engine's system category for server messages. */
    public static final Category SYS_SERVER = Category.getRoot("/System/Server");

    public static void traceThrowable(int severity, Location loc, String method, Throwable t) {
        loc.traceThrowableT(severity, method, String.valueOf(t), t);
    }

    public static void logThrowable(int severity, Category cat, Location loc, String method, Throwable t) {
        cat.logThrowableT(severity, loc, method + ": " + t, t);
    }
}
