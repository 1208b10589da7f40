/* Stand-in for the host engine's library monitor (the engine is not available here). */
package com.sap.engine.frame.container.monitor;

public interface LibraryMonitor extends ComponentMonitor {
}
