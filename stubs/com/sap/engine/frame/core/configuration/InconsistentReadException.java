/* Stand-in for the host engine's configuration API (the engine is not available here). */
package com.sap.engine.frame.core.configuration;

public class InconsistentReadException extends ConfigurationException {
    static final long serialVersionUID = 1L;

    public InconsistentReadException(String msg) {
        super(msg);
    }
}
