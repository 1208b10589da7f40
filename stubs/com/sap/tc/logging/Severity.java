/*
 * Stand-in for the logging library's Severity (the engine's logging API, not available here).
 */
package com.sap.tc.logging;

/**
 * Severity levels; a higher number is more severe. The system property
 * "standin.log.severity" (a name such as DEBUG or WARNING, or a number) sets the lowest one
 * written; default INFO.
 */
public class Severity {
    public static final int DEBUG = 100;
    public static final int PATH = 200;
    public static final int INFO = 300;
    public static final int WARNING = 400;
    public static final int ERROR = 500;
    public static final int FATAL = 600;

    private static final String[] NAMES = { "DEBUG", "PATH", "INFO", "WARNING", "ERROR", "FATAL" };

    static String toString(int severity) {
        int i = severity / 100 - 1;
        return i >= 0 && i < NAMES.length ? NAMES[i] : String.valueOf(severity);
    }

    static int threshold() {
        String s = System.getProperty("standin.log.severity", "INFO").trim();
        for (int i = 0; i < NAMES.length; i++) {
            if (NAMES[i].equalsIgnoreCase(s)) {
                return (i + 1) * 100;
            }
        }
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return INFO;
        }
    }

    /** Writes one line on standard error: severity, location or category, text. */
    static void write(int severity, String where, String text, Throwable t) {
        if (severity < threshold()) {
            return;
        }
        synchronized (System.err) {
            System.err.println(toString(severity) + " " + where + " " + text);
            if (t != null) {
                t.printStackTrace(System.err);
            }
        }
    }
}
