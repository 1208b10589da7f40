/* Stand-in for the host engine's framework API (the engine is not available here). */
package com.sap.engine.frame.core.thread;

public interface ThreadSystem {
    void startThread(Runnable task, boolean system);
}
