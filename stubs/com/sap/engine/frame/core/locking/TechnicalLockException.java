/* Stand-in for the host engine's framework API (the engine is not available here). */
package com.sap.engine.frame.core.locking;

public class TechnicalLockException extends Exception {
    static final long serialVersionUID = 1L;

    public TechnicalLockException(String msg) {
        super(msg);
    }
}
