/* Stand-in for the host engine's framework API (the engine is not available here). */
package com.sap.engine.frame.cluster.message;

import com.sap.engine.frame.cluster.ClusterException;

/** One listener per service and node; messages reach the listener of the target node. */
public interface MessageContext {
    void registerListener(MessageListener listener) throws ListenerAlreadyRegisteredException;

    void unregisterListener();

    MessageAnswer sendAndWaitForAnswer(int clusterId, int messageType, byte[] data, int offset, int length, long timeout)
            throws ClusterException;
}
