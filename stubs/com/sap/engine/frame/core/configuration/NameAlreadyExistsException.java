/* Stand-in for the host engine's configuration API (the engine is not available here). */
package com.sap.engine.frame.core.configuration;

public class NameAlreadyExistsException extends ConfigurationException {
    static final long serialVersionUID = 1L;

    public NameAlreadyExistsException(String msg) {
        super(msg);
    }
}
