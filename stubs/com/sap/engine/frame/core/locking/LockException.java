/* Stand-in for the host engine's framework API (the engine is not available here). */
package com.sap.engine.frame.core.locking;

public class LockException extends Exception {
    static final long serialVersionUID = 1L;

    public LockException(String msg) {
        super(msg);
    }
}
