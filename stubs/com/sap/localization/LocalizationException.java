/*
 * Stand-in for the localization library's LocalizationException (not available here).
 */
package com.sap.localization;

public class LocalizationException extends Exception {
    static final long serialVersionUID = 1L;

    public LocalizationException(String msg) {
        super(msg);
    }
}
