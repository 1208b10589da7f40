/* Stand-in for the host engine's framework API (the engine is not available here). */
package com.sap.engine.frame.core.locking;

public interface LockingContext {
    ServerInternalLocking createServerInternalLocking(String namespace, String description) throws TechnicalLockException;
}
