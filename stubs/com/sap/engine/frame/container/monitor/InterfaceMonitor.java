/* Stand-in for the host engine's interface monitor (the engine is not available here). */
package com.sap.engine.frame.container.monitor;

public interface InterfaceMonitor extends ComponentMonitor {
}
