/* Stand-in for the host engine's framework API (the engine is not available here). */
package com.sap.engine.frame.container.registry;

/** Service interfaces by name. */
public interface ObjectRegistry {
    Object getServiceInterface(String name);

    /** Registers the calling service's remote interface; it is then reachable under the service's name. */
    void registerInterface(Object remoteInterface);
}
