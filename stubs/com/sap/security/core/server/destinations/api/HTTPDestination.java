/* Stand-in for the host engine's destination service type (the engine is not available here). */
package com.sap.security.core.server.destinations.api;

/** An HTTP destination: where a request goes. */
public interface HTTPDestination {
    String getUrl();
}
