/* Stand-in for the host engine's framework API (the engine is not available here). */
package com.sap.engine.frame;

/** A service that the engine starts on its server nodes. */
public interface ApplicationServiceFrame {
    void start(ApplicationServiceContext context) throws ServiceException;

    void stop() throws ServiceRuntimeException;
}
