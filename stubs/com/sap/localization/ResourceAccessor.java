/*
 * Stand-in for the localization library's ResourceAccessor (not available here): gives the
 * texts of a java.util.ResourceBundle by key.
 */
package com.sap.localization;

import java.util.List;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.concurrent.CopyOnWriteArrayList;

public class ResourceAccessor implements java.io.Serializable {
    static final long serialVersionUID = 1L;

    private static final List<ResourceAccessor> ALL = new CopyOnWriteArrayList<>();

    private final String bundleName;

    public ResourceAccessor(String bundleName) {
        this.bundleName = bundleName;
        ALL.add(this);
    }

    /** The text of the key, or null when the bundle or the key is missing. */
    public String getMessageText(String key) {
        try {
            return ResourceBundle.getBundle(bundleName, java.util.Locale.getDefault(),
                    getClass().getClassLoader()).getString(key);
        } catch (MissingResourceException e) {
            return null;
        }
    }

    /** The text of the key in the first accessor that holds it, or null. */
    public static String findMessageText(String key) {
        for (ResourceAccessor a : ALL) {
            String text = a.getMessageText(key);
            if (text != null) {
                return text;
            }
        }
        return null;
    }
}
