/* Stand-in for the host engine's framework API (the engine is not available here). */
package com.sap.engine.frame.cluster;

import com.sap.engine.frame.cluster.message.MessageContext;
import com.sap.engine.frame.cluster.monitor.ClusterMonitor;

public interface ClusterContext {
    MessageContext getMessageContext();

    ClusterMonitor getClusterMonitor();
}
