/* Stand-in for the host engine's core API (the engine is not available here). */
package com.sap.engine.frame.core;

import com.sap.engine.frame.core.configuration.ConfigurationHandlerFactory;
import com.sap.engine.frame.core.licensing.LicensingContext;
import com.sap.engine.frame.core.locking.LockingContext;
import com.sap.engine.frame.core.monitor.CoreMonitor;
import com.sap.engine.frame.core.thread.ThreadSystem;

public interface CoreContext {
    ConfigurationHandlerFactory getConfigurationHandlerFactory();

    LockingContext getLockingContext();

    ThreadSystem getThreadSystem();

    CoreMonitor getCoreMonitor();

    LicensingContext getLicensingContext();
}
