/* Stand-in for the host engine's framework API (the engine is not available here). */
package com.sap.engine.frame.container;

import com.sap.engine.frame.container.monitor.SystemMonitor;
import com.sap.engine.frame.container.registry.ObjectRegistry;

public interface ServiceContainerContext {
    ObjectRegistry getObjectRegistry();

    SystemMonitor getSystemMonitor();
}
