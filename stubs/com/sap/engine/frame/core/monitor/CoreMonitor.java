/* Stand-in for the host engine's core monitor (the engine is not available here). */
package com.sap.engine.frame.core.monitor;

import java.util.Properties;

public interface CoreMonitor {
    String getCoreVersion();

    /** A property of one of the core's managers, or null. */
    String getManagerProperty(String manager, String name);

    /** The runtime properties of one of the core's managers. */
    Properties getManagerRuntimeProperties(String manager);

    /** A runtime property of one of the core's managers in string form, or null. */
    String getManagerRuntimeProperty(String manager, String name);
}
