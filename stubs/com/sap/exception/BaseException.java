/*
 * Stand-in for the exception library's BaseException (not available here): an exception whose
 * message is the formatted text of a key.
 */
package com.sap.exception;

import com.sap.localization.LocalizableTextFormatter;

public class BaseException extends Exception {
    static final long serialVersionUID = 1L;

    private final LocalizableTextFormatter text;

    public BaseException(LocalizableTextFormatter text, Throwable cause) {
        super(cause);
        this.text = text;
    }

    public BaseException(Throwable cause) {
        this(null, cause);
    }

    public String getMessage() {
        return text != null ? text.format() : super.getMessage();
    }
}
