/* Stand-in for the host engine's system monitor (the engine is not available here). */
package com.sap.engine.frame.container.monitor;

public interface SystemMonitor {
    /** The monitor of a running service, or null. */
    ServiceMonitor getService(String name);

    /** The running services. */
    ServiceMonitor[] getServices();

    /** The deployed libraries. */
    LibraryMonitor[] getLibraries();

    /** The deployed interfaces. */
    InterfaceMonitor[] getInterfaces();
}
