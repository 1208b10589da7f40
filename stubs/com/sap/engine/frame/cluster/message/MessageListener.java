/* Stand-in for the host engine's framework API (the engine is not available here). */
package com.sap.engine.frame.cluster.message;

public interface MessageListener {
    void receive(int clusterId, int messageType, byte[] data, int offset, int length);

    MessageAnswer receiveWait(int clusterId, int messageType, byte[] data, int offset, int length);
}
