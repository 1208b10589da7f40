/* Stand-in for the host engine's framework API (the engine is not available here). */
package com.sap.engine.frame.state;

import java.util.Properties;

public interface ServiceState {
    /** The service properties. */
    Properties getProperties();

    void registerManagementInterface(ManagementInterface managementInterface);

    void unregisterManagementInterface();
}
