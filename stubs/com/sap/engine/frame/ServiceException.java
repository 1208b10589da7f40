/*
 * Stand-in for the engine's ServiceException (part of the host engine, not available here).
 */
package com.sap.engine.frame;

import com.sap.exception.BaseException;
import com.sap.localization.LocalizableTextFormatter;
import com.sap.localization.ResourceAccessor;

import java.text.MessageFormat;

public class ServiceException extends BaseException {
    static final long serialVersionUID = 1L;

    private String keyMessage;

    public ServiceException(Throwable cause) {
        super(cause);
    }

    public ServiceException(LocalizableTextFormatter text, Throwable cause) {
        super(text, cause);
    }

    /** The message is the text of the key in the known message bundles, filled with args. */
    public ServiceException(String key, Object[] args, Throwable cause) {
        super(cause);
        String text = ResourceAccessor.findMessageText(key);
        keyMessage = text == null ? key : MessageFormat.format(text, args == null ? new Object[0] : args);
    }

    public String getMessage() {
        return keyMessage != null ? keyMessage : super.getMessage();
    }
}
