/* Stand-in for the host engine's framework API (the engine is not available here). */
package com.sap.engine.frame;

/** A service that the engine starts on its dispatcher nodes. */
public interface CommunicationServiceFrame {
    void start(CommunicationServiceContext context) throws ServiceException;

    void stop() throws ServiceRuntimeException;
}
