/*
 * Stand-in for the localization library's LocalizableTextFormatter (not available here): the
 * text of a key from a ResourceAccessor, with {0}, {1}... filled with the arguments.
 */
package com.sap.localization;

import java.text.MessageFormat;

public class LocalizableTextFormatter implements java.io.Serializable {
    static final long serialVersionUID = 1L;

    private final ResourceAccessor accessor;
    private final String key;
    private final Object[] args;

    public LocalizableTextFormatter(ResourceAccessor accessor, String key, Object[] args) {
        this.accessor = accessor;
        this.key = key;
        this.args = args;
    }

    public static String formatString(ResourceAccessor accessor, String key, Object[] args)
            throws LocalizationException {
        String text = accessor.getMessageText(key);
        if (text == null) {
            throw new LocalizationException("No text for key " + key);
        }
        return MessageFormat.format(text, args == null ? new Object[0] : args);
    }

    /** The text of the key as written, placeholders left in place. */
    public static String formatString(ResourceAccessor accessor, String key) throws LocalizationException {
        String text = accessor.getMessageText(key);
        if (text == null) {
            throw new LocalizationException("No text for key " + key);
        }
        return text;
    }

    /** The formatted text; the key itself when it has no text. */
    public String format() {
        try {
            return formatString(accessor, key, args);
        } catch (LocalizationException e) {
            return key;
        }
    }
}
