/* Stand-in for the host engine's timeout service (the engine is not available here). */
package com.sap.engine.services.timeout;

public interface TimeoutManager {
    /** After delay and then every period (milliseconds), check() and, when true, timeout(). */
    void registerTimeoutListener(TimeoutListener listener, long delay, long period, long callTimeout, boolean synchronous);

    void unregisterTimeoutListener(TimeoutListener listener);
}
