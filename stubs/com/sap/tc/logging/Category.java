/*
 * Stand-in for the logging library's Category (the engine's logging API, not available here).
 * Log messages go to standard error through Severity.write.
 */
package com.sap.tc.logging;

public class Category {
    private final String name;

    private Category(String name) {
        this.name = name;
    }

    /** A root category, such as the engine's system categories. */
    public static Category getRoot(String name) {
        return new Category(name);
    }

    public static Category getCategory(Category parent, String name) {
        return new Category(parent == null ? name : parent.name + "/" + name);
    }

    private String where(Location loc) {
        return name + (loc == null ? "" : " " + loc.getName());
    }

    public void logT(int severity, Location loc, String msg) {
        Severity.write(severity, where(loc), msg, null);
    }

    public void logThrowableT(int severity, Location loc, String msg, Throwable t) {
        Severity.write(severity, where(loc), msg, t);
    }

    public void infoT(Location loc, String msg) {
        logT(Severity.INFO, loc, msg);
    }

    public void infoT(Location loc, String method, String msg) {
        Severity.write(Severity.INFO, where(loc) + "." + method, msg, null);
    }

    public void warningT(Location loc, String msg) {
        logT(Severity.WARNING, loc, msg);
    }

    public void warningT(Location loc, String method, String msg) {
        Severity.write(Severity.WARNING, where(loc) + "." + method, msg, null);
    }

    public void errorT(Location loc, String msg) {
        logT(Severity.ERROR, loc, msg);
    }
}
