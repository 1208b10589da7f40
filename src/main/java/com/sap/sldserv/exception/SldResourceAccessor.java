package com.sap.sldserv.exception;

import com.sap.localization.ResourceAccessor;

/**
 * Accessor for localizable text.
 */
public class SldResourceAccessor extends ResourceAccessor {
    /**
     * Fingerprint used for serialization versioning.
     */
    static final long serialVersionUID = 6719218314523584472L;
    /**
     * Name of message bundle matched to the locale.
     */
    private static final String BUNDLE_NAME = getName(SldResourceAccessor.class) + ".SldResourceBundle";

    /**
     * Unique Instance of singleton
     */
    private static final SldResourceAccessor instance = new SldResourceAccessor();

    /**
     * Private constructor for singleton access.
     */
    @SuppressWarnings("unchecked")
	private SldResourceAccessor() {
        // BUNDLE_NAME is computed by a method call, so it is set only because its declaration
        // comes before instance. If the two were swapped, this constructor would receive null.
        super(BUNDLE_NAME);
    }

    /**
     * Public accessor to unique instance.
     * 
     * @return resource accessor for SLDServ.
     */
    public static SldResourceAccessor getInstance() {
        return instance;
    }

    /**
     * Returns the package name of the given class.
     * 
     * @param clazz
     *            a class.
     * @return the fully qualified package name of the class, or
     *         <code>null</code> if the class is in the default package.
     */
    @SuppressWarnings("unchecked")
	public static String getName(Class clazz) {
        // Example: "com.sap.sldserv.exception.SldResourceAccessor" gives
        // "com.sap.sldserv.exception", so the bundle is
        // "com.sap.sldserv.exception.SldResourceBundle".
        String name = clazz.getName();
        int lastDot = name.lastIndexOf('.');
        if (lastDot != -1) {
            return name.substring(0, lastDot);
        } else {
            // A class in the default package would make BUNDLE_NAME "null.SldResourceBundle".
            return null;
        }
    }
    
}
