/* Stand-in for the host engine's licensing context (the engine is not available here). */
package com.sap.engine.frame.core.licensing;

public interface LicensingContext {
    /** The installation number. */
    String getInstNo();

    /** The system number. */
    String getSysNo();
}
