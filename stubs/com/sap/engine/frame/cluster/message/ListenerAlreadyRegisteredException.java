/* Stand-in for the host engine's framework API (the engine is not available here). */
package com.sap.engine.frame.cluster.message;

public class ListenerAlreadyRegisteredException extends Exception {
    static final long serialVersionUID = 1L;

    public ListenerAlreadyRegisteredException(String msg) {
        super(msg);
    }
}
