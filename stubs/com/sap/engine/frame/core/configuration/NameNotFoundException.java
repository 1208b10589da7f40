/* Stand-in for the host engine's configuration API (the engine is not available here). */
package com.sap.engine.frame.core.configuration;

public class NameNotFoundException extends ConfigurationException {
    static final long serialVersionUID = 1L;

    public NameNotFoundException(String msg) {
        super(msg);
    }
}
