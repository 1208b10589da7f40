/* Stand-in for the host engine's framework API (the engine is not available here). */
package com.sap.engine.frame.state;

/** The management interface that a service registers with its service state. */
public interface ManagementInterface {
    void registerManagementListener(ManagementListener listener);
}
