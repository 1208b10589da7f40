/* Stand-in for the host engine's configuration API (the engine is not available here). */
package com.sap.engine.frame.core.configuration;

public class ConfigurationException extends Exception {
    static final long serialVersionUID = 1L;

    public ConfigurationException(String msg) {
        super(msg);
    }
}
