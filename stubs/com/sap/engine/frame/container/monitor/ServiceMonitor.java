/* Stand-in for the host engine's service monitor (the engine is not available here). */
package com.sap.engine.frame.container.monitor;

public interface ServiceMonitor extends ComponentMonitor {
    /** A service property, or null. */
    String getProperty(String name);

    /** Whether the service is one of the engine's core services. */
    boolean isCore();
}
