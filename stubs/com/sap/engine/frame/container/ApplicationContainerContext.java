/* Stand-in for the host engine's framework API (the engine is not available here). */
package com.sap.engine.frame.container;

/** The container part of a server node's context. */
public interface ApplicationContainerContext {
}
