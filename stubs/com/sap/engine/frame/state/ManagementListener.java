/* Stand-in for the host engine's framework API (the engine is not available here). */
package com.sap.engine.frame.state;

public interface ManagementListener {
}
