/* Stand-in for the host engine's framework API (the engine is not available here). */
package com.sap.engine.frame.core.locking;

/** Cluster-wide locks; mode 'X' is exclusive. */
public interface ServerInternalLocking {
    void lock(String name, String argument, char mode) throws LockException, TechnicalLockException;

    void unlock(String name, String argument, char mode) throws TechnicalLockException;
}
