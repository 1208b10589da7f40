/* Stand-in for the host engine's deploy service (the engine is not available here). */
package com.sap.engine.services.deploy;

public interface ApplicationInformation {
    /** The name the application had before it was deployed, or null. */
    String getOriginalAppName();

    /** The configuration that holds the application's SAP_MANIFEST.MF. */
    String getSapManifestCfgPath();
}
