/*
 * Stand-in for the logging library's Location (the engine's logging API, not available here).
 * Traces go to standard error through Severity.write.
 */
package com.sap.tc.logging;

public class Location {
    private final String name;

    private Location(String name) {
        this.name = name;
    }

    public static Location getLocation(Class clazz) {
        return new Location(clazz.getName());
    }

    public String getName() {
        return name;
    }

    public void debugT(String msg) {
        Severity.write(Severity.DEBUG, name, msg, null);
    }

    public void debugT(String method, String msg) {
        Severity.write(Severity.DEBUG, name + "." + method, msg, null);
    }

    public void warningT(String method, String msg) {
        Severity.write(Severity.WARNING, name + "." + method, msg, null);
    }

    public void errorT(String method, String msg) {
        Severity.write(Severity.ERROR, name + "." + method, msg, null);
    }

    public void traceThrowableT(int severity, String method, String msg, Throwable t) {
        Severity.write(severity, name + "." + method, msg, t);
    }
}
