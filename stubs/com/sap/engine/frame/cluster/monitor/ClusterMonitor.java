/* Stand-in for the host engine's framework API (the engine is not available here). */
package com.sap.engine.frame.cluster.monitor;

import com.sap.engine.frame.cluster.ClusterElement;

public interface ClusterMonitor {
    /** This node. */
    ClusterElement getCurrentParticipant();

    /** The other nodes of the cluster. */
    ClusterElement[] getParticipants();

    /** All nodes of the cluster, this one included. */
    ClusterElement[] getServiceNodes();
}
