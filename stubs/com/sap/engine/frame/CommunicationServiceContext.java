/* Stand-in for the host engine's framework API (the engine is not available here). */
package com.sap.engine.frame;

import com.sap.engine.frame.cluster.ClusterContext;
import com.sap.engine.frame.container.ServiceContainerContext;

/** What a dispatcher node hands to its services. */
public interface CommunicationServiceContext {
    ServiceContainerContext getContainerContext();

    ClusterContext getClusterContext();
}
