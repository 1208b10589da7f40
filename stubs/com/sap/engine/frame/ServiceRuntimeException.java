/* Stand-in for the host engine's framework API (the engine is not available here). */
package com.sap.engine.frame;

public class ServiceRuntimeException extends RuntimeException {
    static final long serialVersionUID = 1L;

    public ServiceRuntimeException(String msg) {
        super(msg);
    }
}
