/* Stand-in for the host engine's configuration API (the engine is not available here). */
package com.sap.engine.frame.core.configuration;

public class ConfigurationLockedException extends ConfigurationException {
    static final long serialVersionUID = 1L;

    public ConfigurationLockedException(String msg) {
        super(msg);
    }
}
