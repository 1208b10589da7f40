/* Stand-in for the software logistics library's component version registry (not available here). */
package com.sap.sl.util.cvers.api;

import com.sap.sl.util.components.api.ComponentElementIF;

public interface CVersManagerIF {
    /** The components installed in the engine. */
    ComponentElementIF[] readCVers() throws CVersAccessException;
}
