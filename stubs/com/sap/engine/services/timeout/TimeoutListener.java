/* Stand-in for the host engine's timeout service (the engine is not available here). */
package com.sap.engine.services.timeout;

public interface TimeoutListener {
    /** Asked at each period; timeout() follows when it answers true. */
    boolean check();

    void timeout();
}
