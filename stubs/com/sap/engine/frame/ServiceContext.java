/* Stand-in for the host engine's framework API (the engine is not available here). */
package com.sap.engine.frame;

import com.sap.engine.frame.core.CoreContext;
import com.sap.engine.frame.state.ServiceState;

/** The core and state parts of a service's context. */
public interface ServiceContext {
    ServiceState getServiceState();

    CoreContext getCoreContext();
}
