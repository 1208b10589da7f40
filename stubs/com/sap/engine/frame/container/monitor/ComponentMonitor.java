/*
 * Stand-in for the host engine's component monitor (the engine is not available here): what the
 * system monitor shows of a service, library or interface.
 */
package com.sap.engine.frame.container.monitor;

import java.io.InputStream;

public interface ComponentMonitor {
    String getComponentName();

    String getDisplayName();

    String getProviderName();

    /** The component's SAP_MANIFEST.MF, or null if it has none. */
    InputStream getSAPManifest();
}
