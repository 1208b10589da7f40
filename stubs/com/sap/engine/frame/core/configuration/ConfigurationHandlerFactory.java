/* Stand-in for the host engine's configuration API (the engine is not available here). */
package com.sap.engine.frame.core.configuration;

public interface ConfigurationHandlerFactory {
    ConfigurationHandler getConfigurationHandler() throws ConfigurationException;
}
